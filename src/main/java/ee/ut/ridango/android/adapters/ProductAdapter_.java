/*
 * Fills in ProductAdapter's context: getInstance_ stores the given context and copies it to the
 * inherited field, and rebind does the same with a new one.
 */
package ee.ut.ridango.android.adapters;

import android.content.Context;

public final class ProductAdapter_
  extends ProductAdapter
{

  private Context context_;

  private ProductAdapter_(Context context) {
    context_ = context;
    init_();
  }

  public static ProductAdapter_ getInstance_(Context context) {
    return new ProductAdapter_(context);
  }

  private void init_() {
    context = context_;
  }

  public void rebind(Context context) {
    context_ = context;
    init_();
  }

}
