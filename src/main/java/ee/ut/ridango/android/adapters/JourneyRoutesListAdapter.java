/*
 * Lists timetable routes with date headers. updateAdapter copies the routes and marks a header on
 * the first route of each departure day, then requests a redraw. Each route builds its own row
 * view from the injected context.
 */
package ee.ut.ridango.android.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import ee.ut.ridango.android.app.models.journeyplanner.TimeTableItem;
import ee.ut.ridango.android.util.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.joda.time.DateTime;

@EBean
public class JourneyRoutesListAdapter extends BaseAdapter {

    /**
     * Final and refilled in place, so the adapter keeps its own copy of the routes.
     */
    private final List<TimeTableItem> items = new ArrayList<>();

    @RootContext
    Context context;

    public JourneyRoutesListAdapter() {
    }

    public void updateAdapter(List<TimeTableItem> response) {
        items.clear();
        if (response != null) {
            items.addAll(response);
        }

        // Holds the date of the last header given, not the previous item's date. With departures
        // Mon 10:00, Mon 14:00 and Tue 08:00, the first and third routes get a header and the
        // second gets null. A day that comes back after another day gets a new header.
        DateTime lastDepartureDateTime = null;
        for (TimeTableItem item : items) {
            DateTime itemDepartureDateTime = item.getDepartureDateTime();
            if (lastDepartureDateTime == null || !TimeUtil.isSameDay(lastDepartureDateTime, itemDepartureDateTime)) {
                lastDepartureDateTime = itemDepartureDateTime;
                item.showDateHeader(TimeUtil.formatDateHeader(lastDepartureDateTime));
            } else {
                item.showDateHeader(null);
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View itemView, ViewGroup viewGroup) {
        // The row view comes from the route itself, which receives the recycled view for reuse.
        return getItem(position).getView(context, itemView);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public TimeTableItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
}
