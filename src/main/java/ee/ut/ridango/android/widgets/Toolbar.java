/*
 * Extends the support Toolbar with a menu icon that opens the left drawer and a route-map button
 * that is shown only once a route is prepared. An OnRoutePreparedForMapEvent stores its
 * TimeTableItem and sets the button's visibility. A click on the button posts an OpenRouteMapEvent
 * carrying that item on the default EventBus.
 */
package ee.ut.ridango.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.balysv.materialmenu.MaterialMenuDrawable;
import com.balysv.materialmenu.extras.toolbar.MaterialMenuIconToolbar;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.app.models.journeyplanner.TimeTableItem;
import ee.ut.ridango.android.util.events.OnRoutePreparedForMapEvent;
import ee.ut.ridango.android.util.events.OpenRouteMapEvent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EView;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EView
public class Toolbar extends android.support.v7.widget.Toolbar
    implements View.OnClickListener {

  private ImageView openRouteMapButton;
  private MaterialMenuIconToolbar materialIcon;
  private DrawerLayout drawerLayout;
  private TimeTableItem timeTableItem;

  public Toolbar(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * The button is looked up here, after the child views exist, rather than in the constructor.
   */
  @AfterViews void afterViews() {
    openRouteMapButton = (ImageView) findViewById(R.id.openRouteMapButton);
  }

  /**
   * setMaterialIcon and setDrawerLayout must be called before the first click, as both fields are
   * used without a null check.
   */
  @Override public void onClick(View view) {
    materialIcon.animatePressedState(MaterialMenuDrawable.IconState.ARROW);
    drawerLayout.openDrawer(Gravity.LEFT);
  }

  public void setMaterialIcon(MaterialMenuIconToolbar materialIcon) {
    this.materialIcon = materialIcon;
  }

  public void setDrawerLayout(DrawerLayout drawerLayout) {
    this.drawerLayout = drawerLayout;
  }

  @Subscribe
  public void onRoutePreparedForMap(OnRoutePreparedForMapEvent event) {
    timeTableItem = event.timeTableItem;
    // A null item hides the button with GONE, so it takes no space.
    openRouteMapButton.setVisibility(
        timeTableItem != null ? View.VISIBLE : View.GONE);
  }

  @Click(R.id.openRouteMapButton)
  public void openRouteMap() {
    if (timeTableItem != null) {
      EventBus.getDefault().post(new OpenRouteMapEvent(timeTableItem));
    }
  }

}
