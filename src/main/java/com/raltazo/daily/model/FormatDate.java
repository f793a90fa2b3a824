/*
 * Wraps a Calendar fixed at one moment and formats it with US-locale SimpleDateFormat patterns
 * taken from string resources; it can also make copies of another instance shifted by whole days.
 * Only the string constructor sets the parsed date field, and the offset constructor starts from
 * that field, falling back to the current time when it is unset.
 */
package com.raltazo.daily.model;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.Log;

import com.raltazo.daily.BHApplication;
import com.raltazo.daily.R;
import com.raltazo.daily.utils.Helper;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class FormatDate implements Serializable{
    private Calendar calendar;
    private Date date;

    public FormatDate() {
        calendar = Calendar.getInstance();
    }

    /**
     * Starts from fd's parsed date, or from now when fd was not built from a parseable string,
     * then subtracts index days. For index 2 and a date of the 10th the result is the 8th,
     * crossing into the previous month when needed, and a negative index moves forward.
     */
    public FormatDate(FormatDate fd, int index) {
        calendar = Calendar.getInstance();
        if (fd.date != null) {
            calendar.setTime(fd.date);
        }
        calendar.add(Calendar.DATE, -index); //number of desired days
    }

    public FormatDate(String crDate) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                BHApplication.get().getResources().getString(R.string.full_format_number_date), Locale.US);
        try {
            date = simpleDateFormat.parse(crDate);
            calendar = Calendar.getInstance();
            calendar.setTime(date);
        } catch (Exception e) {
            Log.i("FormatDate", ""+e);
            calendar = Calendar.getInstance();
            calendar.add(Calendar.DATE, 0); //number of desired days
        }
    }

    public String getDateAndTime(String format) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format,Locale.US);
        return simpleDateFormat.format(calendar.getTime());
    }

    public String getFullDate() {
        return getDateAndTime(BHApplication.get().getResources().getString(R.string.format_text_fulldate));
    }

    public String getDay() {
        return getDateAndTime(BHApplication.get().getResources().getString(R.string.format_text_day));
    }

    public String getDateNumbers() {
        return getDateAndTime(BHApplication.get().getResources().getString(R.string.format_number_date)) + Helper.addZeroToNumber(getDateAndTime(BHApplication.get().getResources().getString(R.string.format_text_date1)));
    }

    public String getTime() {
        return getDateAndTime(BHApplication.get().getResources().getString(R.string.format_text_time)).toLowerCase();
    }

    /**
     * Follows the device's 24-hour setting: 3:05 PM renders as 15:05, or as 3:05pm after the US
     * AM/PM marker is lowercased.
     */
    public String getUpdatedTime(Context context) {
        if (DateFormat.is24HourFormat(context)) {
            return getDateAndTime("H:mm").toLowerCase();
        } else {
            return getDateAndTime("h:mma").toLowerCase();
        }
    }
}
