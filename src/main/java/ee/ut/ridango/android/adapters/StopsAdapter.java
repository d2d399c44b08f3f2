/*
 * Feeds a list with stop-time rows: setTransitStopTimes swaps in a list and triggers a refresh,
 * and getView reuses or builds a StopTimeRowView, binds the item and flags the first or last row.
 */
package ee.ut.ridango.android.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import ee.ut.ridango.android.app.models.transit.TransitStopTime;
import ee.ut.ridango.android.widgets.rows.StopTimeRowView;
import ee.ut.ridango.android.widgets.rows.StopTimeRowView_;

import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class StopsAdapter extends BaseAdapter {
	/**
	 * Null until the first setTransitStopTimes call; until then getCount and getItem report an
	 * empty adapter.
	 */
	private List<TransitStopTime> transitStopTimes;

	@RootContext
	Context context;

	public void setTransitStopTimes(List<TransitStopTime> transitStopTimes) {
		this.transitStopTimes = transitStopTimes;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (transitStopTimes == null) {
			return 0;
		}
		return transitStopTimes.size();
	}

	@Override
	public TransitStopTime getItem(int position) {
		if (transitStopTimes == null) {
			return null;
		}
		return transitStopTimes.get(position);
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		StopTimeRowView stopTimeRowView = (StopTimeRowView) view;
		TransitStopTime item = getItem(position);

		if (stopTimeRowView == null) {
			stopTimeRowView = StopTimeRowView_.build(context);
		}

		stopTimeRowView.bind(item);

		// Because of the else-if, a one-item list only gets markFirst: position 0 also equals
		// getCount() - 1, but the first branch wins.
		if (position == 0) {
			stopTimeRowView.markFirst();
		} else if (position == getCount() - 1) {
			stopTimeRowView.markLast();
		}

		return stopTimeRowView;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}
}
