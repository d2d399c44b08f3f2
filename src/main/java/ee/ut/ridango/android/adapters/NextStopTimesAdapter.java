/*
 * Shows stop times as rows: setStopTimes stores the list and redraws, getCount and getItem guard
 * against no list, and getView reuses a recycled DepartureRowView or builds one, then binds the
 * stop time. The context field must be set before the first new row is built.
 */
package ee.ut.ridango.android.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import ee.ut.ridango.android.app.models.transit.StopTime;
import ee.ut.ridango.android.widgets.rows.DepartureRowView;
import ee.ut.ridango.android.widgets.rows.DepartureRowView_;

import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Next departures from one stop, one DepartureRowView each, in list order. A null list shows as
 * empty. The row itself opens the trip when tapped.
 */
@EBean
public class NextStopTimesAdapter extends BaseAdapter {
	private List<? extends StopTime> stopTimes;

	@RootContext
	Context context;

	/**
	 * The list is kept by reference, not copied; after changing its contents, call this again so
	 * the list redraws.
	 */
	public void setStopTimes(List<? extends StopTime> stopTimes) {
		this.stopTimes = stopTimes;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (stopTimes == null) {
			return 0;
		}
		return stopTimes.size();
	}

	@Override
	public StopTime getItem(int position) {
		if (stopTimes == null) {
			return null;
		}
		return stopTimes.get(position);
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		DepartureRowView rowView = (DepartureRowView) view;

		if (rowView == null) {
			rowView = DepartureRowView_.build(context);
		}

		rowView.bind(getItem(position));

		return rowView;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}
}
