/*
 * Builds a TicketsFooterView that inflates widget_tickets_footer into itself and binds
 * paymentMethodWrapper and paymentMethodFee from it. Construction registers the instance as a
 * listener on its own OnViewChangedNotifier. The first onFinishInflate then inflates the layout
 * and fires that notifier, which calls onViewChanged to look up the child views. The build
 * factories construct the view and call onFinishInflate directly, so a view made in code ends up
 * in the same state as one inflated from XML.
 */
package ee.ut.ridango.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ee.ut.ridango.android.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TicketsFooterView_ extends TicketsFooterView
    implements HasViews, OnViewChangedListener {

  /**
   * Keeps the layout from being inflated twice, because onFinishInflate runs both from XML
   * inflation and from build.
   */
  private boolean alreadyInflated_ = false;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public TicketsFooterView_(Context context) {
    super(context);
    init_();
  }

  public TicketsFooterView_(Context context, AttributeSet attrs) {
    super(context, attrs);
    init_();
  }

  public static TicketsFooterView build(Context context) {
    TicketsFooterView_ instance = new TicketsFooterView_(context);
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void onFinishInflate() {
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      inflate(getContext(), R.layout.widget_tickets_footer, this);
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  private void init_() {
    // Makes this instance's notifier the current one only long enough to register, then restores
    // the previous one so other views keep their own.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }

  public static TicketsFooterView build(Context context, AttributeSet attrs) {
    TicketsFooterView_ instance = new TicketsFooterView_(context, attrs);
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    paymentMethodWrapper = (RelativeLayout) hasViews.internalFindViewById(R.id.paymentMethodWrapper);
    paymentMethodFee = (TextView) hasViews.internalFindViewById(R.id.paymentMethodFee);
  }
}
