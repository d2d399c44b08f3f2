/*
 * Lists trip departures as TripDepartureRowView rows, marking the first and last and asking each
 * row to draw a progress marker relative to the preceding stop time. stopTimes starts empty and is
 * replaced wholesale by setStopTimes, which refreshes the view.
 */
package ee.ut.ridango.android.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import ee.ut.ridango.android.app.models.transit.TransitStopTime;
import ee.ut.ridango.android.widgets.rows.TripDepartureRowView;
import ee.ut.ridango.android.widgets.rows.TripDepartureRowView_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class TripDeparturesAdapter extends BaseAdapter {

	@RootContext
	Context context;

	List<TransitStopTime> stopTimes = new ArrayList<>();

	@Override
	public int getCount() {
		if (stopTimes == null) {
			return 0;
		}
		return stopTimes.size();
	}

	@Override
	public TransitStopTime getItem(int position) {
		// Out-of-range positions return null instead of throwing, which getView relies on when it
		// asks for position - 1.
		if (stopTimes == null
				|| position < 0
				|| position >= getCount()
				) {
			return null;

		}

		return stopTimes.get(position);
	}

	public void setStopTimes(List<TransitStopTime> stopTimes) {
		this.stopTimes = stopTimes;
		notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		TripDepartureRowView rowView = (TripDepartureRowView) view;
		TransitStopTime stopTime = getItem(position);

		if (rowView == null) {
			rowView = TripDepartureRowView_.build(context);
		}

		rowView.bind(stopTime);

		if (position == 0) {
			rowView.markFirst();
		} else if (position == getCount() - 1) {
			rowView.markLast();
		}

		// At position 0 this passes getItem(-1), which is null, so the first row gets no previous
		// stop time.
		rowView.drawProgressMarker(getItem(position - 1));

		return rowView;
	}
}
