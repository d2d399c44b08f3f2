/*
 * Connects FragmentMap to the Android fragment lifecycle. onCreate reads the url argument,
 * onCreateView inflates the layout, and onViewCreated binds the title, web view and header back
 * button and then runs afterViews. A notifier is swapped in around onCreate so that this instance
 * registers as the listener that receives the view-changed callback. loadUrl is overridden to post
 * the parent's version to the UI thread after 100 ms, and the builder writes the url into the
 * bundle that argument injection reads back.
 */
package ee.ut.ridango.android.app.views.transit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import ee.ut.ridango.android.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentMap_ extends FragmentMap implements HasViews, OnViewChangedListener {

	private View contentView_;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// replaceNotifier returns the notifier that was active before. It is put back after
		// super.onCreate, so the registration in init_ lands only on this fragment's notifier.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
				.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		// Returns null before onCreateView and after onDestroyView, so lookups made in those
		// windows bind null views.
		return (contentView_ == null ? null : (T) contentView_
				.findViewById(id));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// If the parent supplies no view, the fragment's layout is inflated here. It is not
		// attached to the container.
		contentView_ = super.onCreateView(inflater, container,
				savedInstanceState);
		if (contentView_ == null) {
			contentView_ = inflater.inflate(R.layout.fragment_transit_map,
					container, false);
		}
		return contentView_;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The view references are dropped along with the view. Parent code that checks webView for
		// null relies on this.
		contentView_ = null;
		title = null;
		webView = null;
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		// Arguments are injected before saved state is restored, so url is already set before any
		// view callback.
		injectFragmentArguments_();
		restoreSavedInstanceState_(savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Triggers onViewChanged, which binds the views and calls afterViews, so afterViews runs
		// once per view creation.
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	public static FragmentBuilder_ builder() {
		return new FragmentBuilder_();
	}

	public void onViewChanged(HasViews hasViews) {
		title = (TextView) hasViews.internalFindViewById(R.id.title);
		webView = (WebView) hasViews.internalFindViewById(R.id.webView);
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
		// Called last, after every view field is bound.
		afterViews();
	}

	private void injectFragmentArguments_() {
		Bundle args_ = getArguments();
		if (args_ != null) {
			// If the key is absent, url keeps its current value, which is null on a new instance.
			if (args_.containsKey("url")) {
				url = args_.getString("url");
			}
		}
	}

	public static final String URL_ARG = "url";

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the inherited firstStart flag under the same key that restoreSavedInstanceState_
		// reads.
		outState.putBoolean("firstStart", firstStart);
	}

	private void restoreSavedInstanceState_(Bundle savedInstanceState) {
		if (savedInstanceState == null) {
			return;
		}
		// getBoolean returns false when the key is missing.
		firstStart = savedInstanceState.getBoolean("firstStart");
	}

	@Override
	public void loadUrl() {
		// Posts the parent's loadUrl to the main thread with a 100 ms delay. By the time it runs,
		// webView reflects the current view, or null if the view is gone.
		org.androidannotations.api.UiThreadExecutor.runTask("",
				new Runnable() {
					@Override
					public void run() {
						FragmentMap_.super.loadUrl();
					}
				}, 100);
	}

	/**
	 * A fragment builder for {@link FragmentMap FragmentMap}, which may be used to fill its
	 * fragment's arguments.
	 */
	public static class FragmentBuilder_ extends
			FragmentBuilder<FragmentBuilder_, FragmentMap> {

		@Override
		public FragmentMap build() {
			// Builds this subclass so the lifecycle wiring above applies. The builder's args
			// bundle becomes the fragment's arguments.
			FragmentMap_ fragment_ = new FragmentMap_();
			fragment_.setArguments(args);
			return fragment_;
		}

		public FragmentBuilder_ url(String url) {
			args.putString("url", url);
			return this;
		}

	}
}
