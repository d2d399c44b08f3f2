/*
 * Injects a Context into the zone list adapter: getInstance_ wraps a context, and init_ assigns it
 * to the context field the base class declares.
 */
package ee.ut.ridango.android.adapters;

import android.content.Context;

public final class IntercityZonesListAdapter_
  extends IntercityZonesListAdapter
{

  private Context context_;

  private IntercityZonesListAdapter_(Context context) {
    context_ = context;
    init_();
  }

  public static IntercityZonesListAdapter_ getInstance_(Context context) {
    return new IntercityZonesListAdapter_(context);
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
