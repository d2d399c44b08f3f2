/*
 * Connects FragmentRoutes to the fragment lifecycle. onCreate obtains the presenter and the routes
 * adapter, onCreateView inflates the layout, and onViewCreated binds the list, toggle, search
 * field and empty label. It also attaches a text watcher to the search field and hooks the back
 * button, then calls afterViews. setRoutes is overridden to post the parent's version to the UI
 * thread, so results can be delivered from any thread. onDestroyView nulls the view fields, which
 * the parent's null check on noRoutes relies on.
 */
package ee.ut.ridango.android.app.views.transit;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.adapters.RoutesAdapter_;
import ee.ut.ridango.android.app.models.transit.TransitRoute;
import ee.ut.ridango.android.app.presenters.TransitRoutesPresenter_;
import ee.ut.ridango.android.widgets.RouteTypeToggle;

import java.util.List;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentRoutes_ extends FragmentRoutes implements HasViews,
		OnViewChangedListener {

	private View contentView_;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The notifier is swapped so that registration in init_ reaches only this instance's
		// notifier, then the previous one is restored.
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
		if (contentView_ == null) {
			// Inflates the routes layout when the parent supplies no view.
			contentView_ = inflater.inflate(R.layout.fragment_transit_routes,
					container, false);
		}
		return contentView_;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// After this, getRouteType and getSearchText have no views to read.
		contentView_ = null;
		routesList = null;
		routeTypeToggle = null;
		searchEdit = null;
		noRoutes = null;
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		// Both beans are obtained for the activity attached at onCreate time.
		presenter = TransitRoutesPresenter_.getInstance_(getActivity());
		adapter = RoutesAdapter_.getInstance_(getActivity());
		restoreSavedInstanceState_(savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Triggers onViewChanged and, through it, afterViews.
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	public static FragmentBuilder_ builder() {
		return new FragmentBuilder_();
	}

	public void onViewChanged(HasViews hasViews) {
		routesList = (ListView) hasViews
				.internalFindViewById(R.id.routesList);
		routeTypeToggle = (RouteTypeToggle) hasViews
				.internalFindViewById(R.id.routeTypeToggle);
		searchEdit = (EditText) hasViews.internalFindViewById(R.id.searchEdit);
		noRoutes = (TextView) hasViews.internalFindViewById(R.id.noRoutes);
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
		{
			// The search field is looked up again to attach a text watcher. Only onTextChanged
			// forwards anything; the other two callbacks do nothing.
			TextView view = (TextView) hasViews
					.internalFindViewById(R.id.searchEdit);
			if (view != null) {
				view.addTextChangedListener(new TextWatcher() {
					public void afterTextChanged(Editable arg0) {
					}

					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					public void onTextChanged(CharSequence text, int start,
							int before, int count) {
						// Arguments are passed in searchTextChange's own parameter order (before
						// before start) and with the field itself as the view.
						searchTextChange(text, view, before, start, count);
					}
				});
			}
		}
		// Runs after the watcher and back-button listener are in place, so afterViews sees fully
		// bound views.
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
		// Defaults to false when the key is absent.
		firstStart = savedInstanceState.getBoolean("firstStart");
	}

	@Override
	public void setRoutes(final List<TransitRoute> routes) {
		// The list is captured through a final parameter and handed to the parent on the UI
		// thread, where the adapter and label are updated.
		org.androidannotations.api.UiThreadExecutor.runTask("",
				new Runnable() {
					@Override
					public void run() {
						FragmentRoutes_.super.setRoutes(routes);
					}
				}, 0L);
	}

	/**
	 * A fragment builder for {@link FragmentRoutes
	 * FragmentRoutes}, which may be used to fill its fragment's
	 * arguments.
	 */
	public static class FragmentBuilder_
			extends
			FragmentBuilder<FragmentBuilder_, FragmentRoutes> {

		@Override
		public FragmentRoutes build() {
			// Builds this subclass so the lifecycle wiring above applies. This builder has no
			// argument setters.
			FragmentRoutes_ fragment_ = new FragmentRoutes_();
			fragment_.setArguments(args);
			return fragment_;
		}
	}
}
