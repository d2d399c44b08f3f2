/*
 * Completes TransitTabs: construction registers the instance with its own OnViewChangedNotifier
 * and calls afterViews. The first onFinishInflate inflates widget_transit_tabs into the view, then
 * fires the notifier so onViewChanged binds both tab TextViews and routes their clicks to
 * selectRoute and searchBusStop.
 */
package ee.ut.ridango.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import ee.ut.ridango.android.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TransitTabs_ extends TransitTabs
    implements HasViews, OnViewChangedListener {

  private boolean alreadyInflated_ = false;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public TransitTabs_(Context context, AttributeSet attrs) {
    super(context, attrs);
    init_();
  }

  public static TransitTabs build(Context context, AttributeSet attrs) {
    TransitTabs_ instance = new TransitTabs_(context, attrs);
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void onFinishInflate() {
    // The flag makes inflation happen once even though both XML inflation and build call
    // onFinishInflate.
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      inflate(getContext(), R.layout.widget_transit_tabs, this);
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  private void init_() {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // afterViews is an @AfterInject method, so it runs here in the constructor rather than after
    // the views are bound.
    afterViews();
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    searchBusStop = (TextView) hasViews.internalFindViewById(R.id.searchBusStop);
    selectRoute = (TextView) hasViews.internalFindViewById(R.id.selectRoute);
    // Each listener is attached only if its view was found; a missing tab simply gets no handler.
    if (selectRoute != null) {
      selectRoute.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          TransitTabs_.this.selectRoute();
        }
      });
    }
    if (searchBusStop != null) {
      searchBusStop.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          TransitTabs_.this.searchBusStop();
        }
      });
    }
  }
}
