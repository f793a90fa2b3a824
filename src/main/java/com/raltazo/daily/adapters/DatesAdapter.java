/*
 * Shows a list of FormatDate values as rows with two text fields, one for the day and one for the
 * full date. getView reuses the recycled row the list passes in, or inflates dates_list_items when
 * there is none, and then fills both fields from the item at that position.
 */
package com.raltazo.daily.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.raltazo.daily.R;
import com.raltazo.daily.model.FormatDate;

import java.util.List;

public class DatesAdapter extends ArrayAdapter<FormatDate> {
    private final Context context;
    private final List<FormatDate> datesList;

    public DatesAdapter(Context context, int resource, List<FormatDate> dates) {
        super(context, resource, dates);
        this.context = context;
        // getView reads rows from this list reference directly, not through getItem.
        datesList = dates;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View rowView = convertView;

        if (rowView == null) {
            // Get a new instance of the row layout view
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The row is inflated with no parent, so the list supplies its layout params when it
            // adds the row.
            rowView = inflater.inflate(R.layout.dates_list_items, null);
        }

        // Views are looked up again on every call, recycled rows included, because no view holder
        // is kept.
        TextView tvDay = rowView.findViewById(R.id.tv_day);
        TextView tvDate = rowView.findViewById(R.id.tv_date);

        String day = datesList.get(position).getDay();
        String date = datesList.get(position).getFullDate();

        tvDay.setText(day);
        tvDate.setText(date);

        return rowView;
    }
}
