/*
 * Shows one hour of a timetable as a horizontal strip of square text cells. bind() clears the
 * strip and adds a header cell with the hour of the first stop time. It then adds one cell per
 * stop time showing its departure minutes; tapping a cell posts an OpenTripDeparturesEvent for
 * that trip. Cell size comes from a dimension resource, which afterInject() turns into shared
 * layout params. The CacheManager supplies the region timezone and the colour for arrival cells.
 * Injection, inflation and field lookup are done by TimetableRowView_.
 */
package ee.ut.ridango.android.widgets.rows;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.app.models.transit.TransitStopTime;
import ee.ut.ridango.android.storage.CacheManager;
import ee.ut.ridango.android.storage.RidangoPrefs_;
import ee.ut.ridango.android.util.events.OpenTripDeparturesEvent;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.DimensionPixelSizeRes;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.greenrobot.eventbus.EventBus;

@SuppressWarnings("ucd")
@EViewGroup(R.layout.layout_timetable_hour_item)
public class TimetableRowView extends LinearLayout {

    /**
     * A single LayoutParams object sized timetableEntrySize by timetableEntrySize, shared by every
     * cell this row creates.
     */
    private ViewGroup.LayoutParams entryLayoutParams;

    @ViewById
    LinearLayout container;

    @Bean
    CacheManager cache;

    @Pref
    RidangoPrefs_ prefs;

    /**
     * Cell edge length in pixels, read from the timetable_entry_size dimension.
     */
    @DimensionPixelSizeRes(R.dimen.timetable_entry_size)
    int timetableEntrySize;

    public TimetableRowView(Context context) {
        super(context);
    }

    /**
     * Must run after timetableEntrySize is assigned; otherwise the params would be 0 by 0 and the
     * cells would have no size.
     */
    @AfterInject
    void afterInject() {
        entryLayoutParams = new ViewGroup.LayoutParams(timetableEntrySize, timetableEntrySize);
    }

    /**
     * Example: a list of two stop times yields three cells, the hour header followed by one minute
     * cell for each entry. The list must not be null.
     */
    public void bind(ArrayList<TransitStopTime> stopTimeList) {

        // Clearing first lets the same row be rebound without keeping cells from earlier data.
        container.removeAllViews();

        // An empty list leaves an empty strip, with not even a header.
        if (stopTimeList.isEmpty()) {
            return;
        }

        // Only the first entry sets the hour label, converted using the current region's timezone.
        // The list is expected to hold one hour's stop times.
        String hour = stopTimeList.get(0).getDepartureTimeHour(cache.getCurrentRegion().timezone);

        container.addView(createTextEntry(hour, true, false));

        // Cells are added in list order, so the caller's ordering decides the left-to-right order
        // of the minutes.
        for (TransitStopTime stopTime : stopTimeList) {
            createMinuteEntry(stopTime, stopTime.isArrival());
        }
    }

    /**
     * stopTime is final so the click listener can capture it. Each cell opens the trip of its own
     * stop time.
     */
    private void createMinuteEntry(final TransitStopTime stopTime, boolean isArrival) {
        TextView entry = createTextEntry(stopTime.getDepartureTimeMinutes(), false, isArrival);
        entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new OpenTripDeparturesEvent(stopTime.getTrip()));
            }
        });
        container.addView(entry);
    }

    /**
     * Every cell starts as centred black text at size 16 in the shared square params. The branches
     * then set the background.
     */
    private TextView createTextEntry(String text, boolean isHeader, boolean isArrival) {
        TextView entry = new TextView(getContext());
        entry.setLayoutParams(entryLayoutParams);
        entry.setText(text);
        entry.setGravity(Gravity.CENTER);
        entry.setTextSize(16);
        entry.setTextColor(Color.BLACK);

        // The header gets a light grey background. Arrival cells get white text on the cache's UI
        // colour. Other cells get a white background. The header check comes first, so a header is
        // never coloured as an arrival.
        if (isHeader) {
            entry.setBackgroundResource(R.color.lightest_gray);

        } else if (isArrival) {
            entry.setTextColor(Color.WHITE);
            entry.setBackgroundColor(cache.getUiColor());

        } else {
            entry.setBackgroundResource(R.color.white);
        }
        return entry;
    }

}
