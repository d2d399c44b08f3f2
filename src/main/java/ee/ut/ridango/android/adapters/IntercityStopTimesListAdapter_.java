/*
 * Gives the stop time list adapter its Context: getInstance_ wraps a context, and init_ copies it
 * into the inherited context field that row building uses.
 */
package ee.ut.ridango.android.adapters;

import android.content.Context;

public final class IntercityStopTimesListAdapter_
  extends IntercityStopTimesListAdapter
{

  private Context context_;

  private IntercityStopTimesListAdapter_(Context context) {
    context_ = context;
    init_();
  }

  public static IntercityStopTimesListAdapter_ getInstance_(Context context) {
    return new IntercityStopTimesListAdapter_(context);
  }

  private void init_() {
    context = context_;

  }

  /**
   * Replaces the context for rows created from now on.
   */
  public void rebind(Context context) {
    context_ = context;
    init_();
  }

}
