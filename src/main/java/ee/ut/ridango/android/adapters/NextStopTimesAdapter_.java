/*
 * Gives NextStopTimesAdapter its context: getInstance_ builds one around a context, and rebind
 * later swaps it, each time copying context_ into the inherited field.
 */
package ee.ut.ridango.android.adapters;

import android.content.Context;

public final class NextStopTimesAdapter_
  extends NextStopTimesAdapter
{

  private Context context_;

  private NextStopTimesAdapter_(Context context) {
    context_ = context;
    init_();
  }

  public static NextStopTimesAdapter_ getInstance_(Context context) {
    return new NextStopTimesAdapter_(context);
  }

  private void init_() {
    context = context_;
  }

  public void rebind(Context context) {
    context_ = context;
    init_();
  }

}
