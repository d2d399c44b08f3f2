/*
 * Injects a Context into the route list adapter: getInstance_ wraps a context, and init_ assigns
 * it to the context field of the base class.
 */
package ee.ut.ridango.android.adapters;

import android.content.Context;

public final class JourneyRouteListAdapter_
  extends JourneyRouteListAdapter
{

  private Context context_;

  private JourneyRouteListAdapter_(Context context) {
    context_ = context;
    init_();
  }

  public static JourneyRouteListAdapter_ getInstance_(Context context) {
    return new JourneyRouteListAdapter_(context);
  }

  private void init_() {
    context = context_;

  }

  /**
   * Sets a new context for work done after this call.
   */
  public void rebind(Context context) {
    context_ = context;
    init_();
  }

}
