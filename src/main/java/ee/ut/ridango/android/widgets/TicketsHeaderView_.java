/*
 * Builds a TicketsHeaderView that inflates layout_ticket_header into itself on the first
 * onFinishInflate, then binds the header TextView through its own notifier. Only the one-argument
 * constructor exists, so instances come from build rather than from XML inflation, which needs a
 * constructor taking an AttributeSet.
 */
package ee.ut.ridango.android.widgets;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import ee.ut.ridango.android.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TicketsHeaderView_ extends TicketsHeaderView
    implements HasViews, OnViewChangedListener {

  private boolean alreadyInflated_ = false;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public TicketsHeaderView_(Context context) {
    super(context);
    init_();
  }

  public static TicketsHeaderView build(Context context) {
    TicketsHeaderView_ instance = new TicketsHeaderView_(context);
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void onFinishInflate() {
    // Inflation and binding run once; later calls only reach the superclass.
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      inflate(getContext(), R.layout.layout_ticket_header, this);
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
    // Runs from notifyViewChanged right after inflation, so header is set before build returns.
    header = (TextView) hasViews.internalFindViewById(R.id.header);
  }
}
