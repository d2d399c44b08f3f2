/*
 * Fills in RoutesAdapter's context: getInstance_ creates one around a context and copies it into
 * the inherited field, and rebind swaps in another.
 */
package ee.ut.ridango.android.adapters;

import android.content.Context;

public final class RoutesAdapter_
  extends RoutesAdapter
{

  private Context context_;

  private RoutesAdapter_(Context context) {
    context_ = context;
    init_();
  }

  public static RoutesAdapter_ getInstance_(Context context) {
    return new RoutesAdapter_(context);
  }

  private void init_() {
    context = context_;
  }

  public void rebind(Context context) {
    context_ = context;
    init_();
  }

}
