/*
 * Two-tab selector: tapping a tab marks it selected, clears the other, and posts a
 * SelectRouteTabEvent or SearchBusStopTabEvent on the default EventBus.
 */
package ee.ut.ridango.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.util.events.SearchBusStopTabEvent;
import ee.ut.ridango.android.util.events.SelectRouteTabEvent;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

@EViewGroup(R.layout.widget_transit_tabs)
public class TransitTabs extends LinearLayout {

  @ViewById TextView selectRoute;
  @ViewById TextView searchBusStop;

  private EventBus bus;

  public TransitTabs(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Runs during construction, before the layout is inflated, so bus is set before any click can
   * arrive.
   */
  @AfterInject void afterViews() {
    bus = EventBus.getDefault();
  }

  @Click public void selectRoute() {
    // The other tab is cleared first so exactly one tab is selected after each click, including a
    // repeat click on the current tab.
    searchBusStop.setSelected(false);
    selectRoute.setSelected(true);
    bus.post(new SelectRouteTabEvent());
  }

  @Click public void searchBusStop() {
    selectRoute.setSelected(false);
    searchBusStop.setSelected(true);
    bus.post(new SearchBusStopTabEvent());
  }

}
