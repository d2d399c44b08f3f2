/*
 * Shows one TimetableRowView per group of stop times: setGroupedTimes replaces the outer list and
 * refreshes the view, and getView reuses or builds a row and binds the whole inner list to it.
 */
package ee.ut.ridango.android.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import ee.ut.ridango.android.app.models.transit.TransitStopTime;
import ee.ut.ridango.android.widgets.rows.TimetableRowView;
import ee.ut.ridango.android.widgets.rows.TimetableRowView_;

import java.util.ArrayList;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class TimetableAdapter extends BaseAdapter {

	@RootContext
	Context context;

	/**
	 * Each inner list is one row; null until setGroupedTimes is called, which makes getCount
	 * return 0.
	 */
	private ArrayList<ArrayList<TransitStopTime>> routes;

	public void setGroupedTimes(ArrayList<ArrayList<TransitStopTime>> routes) {
		this.routes = routes;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (routes == null) {
			return 0;
		}
		return routes.size();
	}

	@Override
	public ArrayList<TransitStopTime> getItem(int position) {
		if (routes == null) {
			return null;
		}
		return routes.get(position);
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		TimetableRowView rowView = (TimetableRowView) view;
		ArrayList<TransitStopTime> row = getItem(position);


		// A recycled view is cast to TimetableRowView, which holds because this adapter only
		// returns that type.
		if (rowView == null){
			rowView = TimetableRowView_.build(context);
		}

		rowView.bind(row);


		return rowView;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}
}
