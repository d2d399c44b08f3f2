/*
 * Injects a Context into the ticket adapter: getInstance_ wraps a context, and init_ assigns it to
 * the base class's context field.
 */
package ee.ut.ridango.android.adapters;

import android.content.Context;

public final class MyTicketsAdapter_
  extends MyTicketsAdapter
{

  private Context context_;

  private MyTicketsAdapter_(Context context) {
    context_ = context;
    init_();
  }

  public static MyTicketsAdapter_ getInstance_(Context context) {
    return new MyTicketsAdapter_(context);
  }

  private void init_() {
    context = context_;

  }

  /**
   * Sets a new context for work done from now on.
   */
  public void rebind(Context context) {
    context_ = context;
    init_();
  }

}
