/*
 * Gives the trip list adapter its Context: getInstance_ wraps a context, and init_ copies it into
 * the inherited context field used for building rows.
 */
package ee.ut.ridango.android.adapters;

import android.content.Context;

public final class IntercityTripsListAdapter_
  extends IntercityTripsListAdapter
{

  private Context context_;

  private IntercityTripsListAdapter_(Context context) {
    context_ = context;
    init_();
  }

  public static IntercityTripsListAdapter_ getInstance_(Context context) {
    return new IntercityTripsListAdapter_(context);
  }

  private void init_() {
    context = context_;

  }

  /**
   * Replaces the context for rows built after this call.
   */
  public void rebind(Context context) {
    context_ = context;
    init_();
  }

}
