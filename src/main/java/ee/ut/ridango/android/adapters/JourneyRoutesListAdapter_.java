/*
 * Gives the routes list adapter its Context: getInstance_ wraps a context, and init_ copies it
 * into the inherited context field that row building uses.
 */
package ee.ut.ridango.android.adapters;

import android.content.Context;

public final class JourneyRoutesListAdapter_
  extends JourneyRoutesListAdapter
{

  private Context context_;

  private JourneyRoutesListAdapter_(Context context) {
    context_ = context;
    init_();
  }

  public static JourneyRoutesListAdapter_ getInstance_(Context context) {
    return new JourneyRoutesListAdapter_(context);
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
