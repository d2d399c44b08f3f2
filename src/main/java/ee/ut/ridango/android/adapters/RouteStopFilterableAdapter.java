package ee.ut.ridango.android.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.app.models.transit.TransitStop;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * List of stops, one row each in the given layout, whose R.id.title shows the stop name. The filter
 * keeps the stops whose name contains the text, ignoring case, like the LIKE '%text%' that
 * TransitStop.findAll uses. Empty text shows every stop again.
 */
public class RouteStopFilterableAdapter extends ArrayAdapter<TransitStop> {

	/**
	 * Every stop given to the constructor, in order. The adapter's own list holds the filtered ones.
	 */
	private final List<TransitStop> allStops;
	private Filter filter;

	public RouteStopFilterableAdapter(Context context, int resource, List<TransitStop> stops) {
		// The adapter works on a copy, so filtering never changes the caller's list.
		super(context, resource, R.id.title, new ArrayList<>(stops));
		allStops = new ArrayList<>(stops);
	}

	@NonNull
	@Override
	public Filter getFilter() {
		if (filter == null) {
			filter = new StopNameFilter();
		}
		return filter;
	}

	private class StopNameFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			List<TransitStop> matches = new ArrayList<>();
			String query = constraint == null ? "" : constraint.toString().trim().toLowerCase(Locale.getDefault());
			for (TransitStop stop : allStops) {
				if (query.isEmpty()
						|| (stop.name != null && stop.name.toLowerCase(Locale.getDefault()).contains(query))) {
					matches.add(stop);
				}
			}
			FilterResults results = new FilterResults();
			results.values = matches;
			results.count = matches.size();
			return results;
		}

		@Override
		@SuppressWarnings("unchecked")
		protected void publishResults(CharSequence constraint, FilterResults results) {
			setNotifyOnChange(false);
			clear();
			addAll((List<TransitStop>) results.values);
			notifyDataSetChanged();
		}
	}
}
