/*
 * Wires Toolbar's route-map button and after-view setup. Construction registers the instance with
 * its own OnViewChangedNotifier, and the first onFinishInflate fires it so that onViewChanged
 * attaches the click handler and calls afterViews. No layout is inflated here; the button is
 * looked up among the children the toolbar already has from XML.
 */
package ee.ut.ridango.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import ee.ut.ridango.android.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Toolbar_ extends Toolbar
    implements HasViews, OnViewChangedListener {

  private boolean alreadyInflated_ = false;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public Toolbar_(Context context, AttributeSet attrs) {
    super(context, attrs);
    init_();
  }

  public static Toolbar build(Context context, AttributeSet attrs) {
    Toolbar_ instance = new Toolbar_(context, attrs);
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void onFinishInflate() {
    // onFinishInflate also runs from build, so the flag keeps the listener setup and afterViews
    // from running twice.
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  private void init_() {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    View view_openRouteMapButton = hasViews.internalFindViewById(R.id.openRouteMapButton);
    // If the toolbar has no such child, no handler is attached and afterViews still runs.
    if (view_openRouteMapButton != null) {
      view_openRouteMapButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          Toolbar_.this.openRouteMap();
        }
      });
    }
    afterViews();
  }
}
