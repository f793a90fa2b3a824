package com.raltazo.daily;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.raltazo.daily.host.Host;

import java.util.ArrayList;
import java.util.List;

/** Ways into the app's screens and what they show, for the tests. */
final class Screens {

    private Screens() {
    }

    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("No " + type.getSimpleName());
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Whether the list is shown with rows beside its header, not while it loads. */
    private static boolean showsRows(ListView list) {
        return list.getVisibility() == View.VISIBLE && list.getAdapter() != null
                && list.getAdapter().getCount() > list.getHeaderViewsCount();
    }

    /** Runs the app until the list shows other content than the given adapter held. */
    static void awaitReload(ListView list, ListAdapter before) throws InterruptedException {
        Host.runUntil(() -> list.getAdapter() != before && showsRows(list));
    }

    /** The header of a list, at its first position. */
    static View header(ListView list) {
        return list.getAdapter().getView(0, null, list);
    }

    /** The text of each row of an article list, as its adapter draws it, after the list's header. */
    static List<String> rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            TextView text = row.findViewById(R.id.tv_header);
            rows.add((text != null ? text : (TextView) row.findViewById(R.id.tv_headlines)).getText().toString());
        }
        return rows;
    }

    /** Taps the row of an article list that shows the given text, as a user does. */
    static void tap(ListView list, String text) {
        int position = list.getHeaderViewsCount() + rows(list).indexOf(text);
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
    }

    /** The list of a home tab once it has loaded. */
    static ListView loadedList(FragmentActivity home, Class<? extends Fragment> tab) throws InterruptedException {
        ListView list = fragment(home, tab).requireView().findViewById(R.id.lv_daily_news);
        Host.runUntil(() -> showsRows(list));
        return list;
    }
}
