/*
 * Feeds routes to a list: setRoutes stores the list and redraws, getCount and getItem guard
 * against no list, and getView reuses a recycled RouteRowView or builds one from context and binds
 * the route.
 */
package ee.ut.ridango.android.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import ee.ut.ridango.android.app.models.transit.TransitRoute;
import ee.ut.ridango.android.widgets.rows.RouteRowView;
import ee.ut.ridango.android.widgets.rows.RouteRowView_;

import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Shows one RouteRowView per route, in list order. A null list shows as empty. The row itself
 * posts OpenRouteEvent when tapped.
 */
@EBean
public class RoutesAdapter extends BaseAdapter {
	private List<TransitRoute> routes;

	@RootContext
	Context context;

	/**
	 * The list is kept by reference; after changing its contents, call this again so the list
	 * redraws.
	 */
	public void setRoutes(List<TransitRoute> routes) {
		this.routes = routes;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (routes == null) {
			return 0;
		}
		return routes.size();
	}

	@Override
	public TransitRoute getItem(int position) {
		if (routes == null) {
			return null;
		}
		return routes.get(position);
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		// The cast holds because every row this adapter returns is a RouteRowView.
		RouteRowView routeRowView = (RouteRowView) view;

		if (routeRowView == null) {
			routeRowView = RouteRowView_.build(context);
		}

		routeRowView.bind(getItem(position));

		return routeRowView;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}
}
