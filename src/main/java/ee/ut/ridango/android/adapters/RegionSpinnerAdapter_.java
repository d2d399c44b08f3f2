/*
 * Sets RegionSpinnerAdapter's context: getInstance_ creates one holding the given context in
 * context_ and the inherited field, and rebind replaces both with a new one.
 */
package ee.ut.ridango.android.adapters;

import android.content.Context;

public final class RegionSpinnerAdapter_
  extends RegionSpinnerAdapter
{

  private Context context_;

  private RegionSpinnerAdapter_(Context context) {
    context_ = context;
    init_();
  }

  public static RegionSpinnerAdapter_ getInstance_(Context context) {
    return new RegionSpinnerAdapter_(context);
  }

  private void init_() {
    context = context_;
  }

  public void rebind(Context context) {
    context_ = context;
    init_();
  }

}
