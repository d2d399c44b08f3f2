/*
 * Connects FragmentRoute to the fragment lifecycle. onCreate obtains the presenter and the stops
 * adapter for the current activity, restores saved state and loads the route arguments.
 * onCreateView then inflates the layout, and onViewCreated binds the four views and the header
 * back button before calling afterViews. The marquee, stop-time and trip methods are overridden to
 * post the parent's code to the UI thread, with 1500 ms delay for the marquee and none for the
 * data setters, so presenter callbacks from other threads touch views only on the main thread.
 */
package ee.ut.ridango.android.app.views.transit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.adapters.StopsAdapter_;
import ee.ut.ridango.android.app.models.transit.TransitStopTime;
import ee.ut.ridango.android.app.models.transit.TransitTrip;
import ee.ut.ridango.android.app.presenters.TransitRoutePresenter_;
import ee.ut.ridango.android.widgets.rows.RouteRowView;

import java.util.List;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentRoute_ extends FragmentRoute implements HasViews,
		OnViewChangedListener {

	private View contentView_;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The previous notifier is saved and restored around creation, so only this fragment
		// receives its own view-changed callback.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
				.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		// Returns null outside the view's lifetime.
		return (contentView_ == null ? null : (T) contentView_
				.findViewById(id));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contentView_ = super.onCreateView(inflater, container,
				savedInstanceState);
		// Inflates the route layout when the parent supplies no view.
		if (contentView_ == null) {
			contentView_ = inflater.inflate(R.layout.fragment_transit_route,
					container, false);
		}
		return contentView_;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The view fields are cleared here. The parent's delayed marquee checks routeTitle for
		// null and its setters check isAdded, which matters when posted tasks run after
		// destruction.
		contentView_ = null;
		title = null;
		routeTitle = null;
		list = null;
		routeDirectionSpinner = null;
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		// Both beans are obtained for the activity attached at onCreate time.
		presenter = TransitRoutePresenter_.getInstance_(getActivity());
		adapter = StopsAdapter_.getInstance_(getActivity());
		restoreSavedInstanceState_(savedInstanceState);
		// Loading arguments here means route is already set when afterViews checks it.
		loadArguments();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Starts the binding chain that ends in afterViews.
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	public static FragmentBuilder_ builder() {
		return new FragmentBuilder_();
	}

	public void onViewChanged(HasViews hasViews) {
		title = (TextView) hasViews.internalFindViewById(R.id.title);
		routeTitle = (RouteRowView) hasViews.internalFindViewById(R.id.routeTitle);
		list = (ListView) hasViews.internalFindViewById(R.id.list);
		routeDirectionSpinner = (Spinner) hasViews
				.internalFindViewById(R.id.routeDirectionSpinner);
		View view_headerBackButton = hasViews
				.internalFindViewById(R.id.headerBackButton);
		if (view_headerBackButton != null) {
			view_headerBackButton
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							onHeaderBackPressed();
						}
					});
		}
		// Runs after every view and the back-button listener are bound.
		afterViews();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Persists the inherited firstStart flag.
		outState.putBoolean("firstStart", firstStart);
	}

	private void restoreSavedInstanceState_(Bundle savedInstanceState) {
		if (savedInstanceState == null) {
			return;
		}
		// Defaults to false if the key is missing.
		firstStart = savedInstanceState.getBoolean("firstStart");
	}

	@Override
	void startMarqueeHorizontalScroll() {
		// Runs the parent's method on the main thread after 1500 ms. The parent rechecks
		// routeTitle because the view may be gone by then.
		org.androidannotations.api.UiThreadExecutor.runTask("",
				new Runnable() {
					@Override
					public void run() {
						FragmentRoute_.super.startMarqueeHorizontalScroll();
					}
				}, 1500);
	}

	@Override
	public void setStopTimes(final List<TransitStopTime> stopTimes) {
		// The parameter is final so the runnable can capture it. The parent's body, including its
		// isAdded guard, runs on the UI thread.
		org.androidannotations.api.UiThreadExecutor.runTask("",
				new Runnable() {
					@Override
					public void run() {
						FragmentRoute_.super.setStopTimes(stopTimes);
					}
				}, 0L);
	}

	@Override
	public void setRouteTrips(final List<TransitTrip> trips) {
		// Hands the trips to the parent's setRouteTrips on the UI thread, where the spinner
		// adapter is built.
		org.androidannotations.api.UiThreadExecutor.runTask("",
				new Runnable() {
					@Override
					public void run() {
						FragmentRoute_.super.setRouteTrips(trips);
					}
				}, 0L);
	}

	/**
	 * A fragment builder for {@link FragmentRoute FragmentRoute},
	 * which may be used to fill its fragment's arguments.
	 */
	public static class FragmentBuilder_
			extends
			FragmentBuilder<FragmentBuilder_, FragmentRoute> {

		@Override
		public FragmentRoute build() {
			// This builder has no argument setters, so the route is supplied afterwards through
			// setRoute.
			FragmentRoute_ fragment_ = new FragmentRoute_();
			fragment_.setArguments(args);
			return fragment_;
		}
	}
}
