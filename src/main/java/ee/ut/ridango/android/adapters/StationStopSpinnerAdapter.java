/*
 * Adapts stops for a spinner whose closed view is blank and whose dropdown rows show a stop name
 * above small labels, one per route passing through that stop. The reference route, from the
 * constructor or setRoute, decides which labels turn red and whether the name is black or gray.
 * Label height and side margins are read once from dimension resources.
 */
package ee.ut.ridango.android.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.app.models.transit.TransitRoute;
import ee.ut.ridango.android.app.models.transit.TransitStop;

import java.util.List;

public class StationStopSpinnerAdapter extends ArrayAdapter<TransitStop> {
	private final int routeSquareMargin;
	private final int routeSquareSize;
	private TransitRoute route;
	
	static class ViewHolder {
		TextView text;
		LinearLayout stopsContainer;
	}

	public StationStopSpinnerAdapter(Context context, List<TransitStop> stops, TransitRoute route) {
		super(context, R.layout.layout_transparent_spinner, android.R.id.text1, stops);
		this.route = route;

		routeSquareSize = getContext().getResources().getDimensionPixelSize(R.dimen.stop_dropdown_size);
		routeSquareMargin = getContext().getResources().getDimensionPixelSize(R.dimen.stop_dropdown_margin);
	}
	
	public void setRoute(TransitRoute route) {
		this.route = route;
	}

	@NonNull
	@Override
	public View getView(int position, View convertView, @NonNull ViewGroup parent) {
		// Returns a new empty TextView on every call, so the closed spinner shows no stop text and
		// convertView is never reused.
		return new TextView(getContext());
	}

	@Override
	public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
		final TransitStop stop = getItem(position);

		ViewHolder holder = new ViewHolder();

		if (convertView == null) {
			final LayoutInflater inflater = LayoutInflater.from(getContext());
			convertView = inflater.inflate(R.layout.stop_spinner_dropdown_item, parent, false);

			holder.text = (TextView) convertView.findViewById(R.id.text);
			holder.stopsContainer = (LinearLayout) convertView.findViewById(R.id.stopsContainer);

			// The holder is kept in the tag so a recycled row skips the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (stop != null) {
			final String name = stop.getNameWithDirection(getContext(), route);

			holder.text.setText(name);

			boolean hasSameRoute = false;

			// Recycled rows still carry the previous stop's labels, so those are removed first.
			holder.stopsContainer.removeAllViews();

			final List<TransitRoute> routes = stop.findPassThroughRoutes(getContext());

			for (TransitRoute route : routes) {
				final TextView text = new TextView(getContext());

				text.setText(route.shortName);
				text.setGravity(Gravity.LEFT);
				text.setTextSize(10);

				// The loop variable shadows the field, hence this.route; e.g. routes 1, 4 and 12
				// against reference 4 give one red label and a black stop name.
				if (route.shortName.equals(this.route.shortName)) {
					text.setTextColor(Color.RED);

					hasSameRoute = true;
				} else {
					text.setTextColor(Color.GRAY);
				}

				final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, routeSquareSize);

				params.setMargins(routeSquareMargin, 0, routeSquareMargin, 0);

				text.setLayoutParams(params);

				holder.stopsContainer.addView(text);
			}

			// Gray also covers a stop with no pass-through routes.
			holder.text.setTextColor(hasSameRoute ? Color.BLACK : Color.GRAY);
		}

		return convertView;
	}
}
