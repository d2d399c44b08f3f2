/*
 * Gives the location suggestion adapter its Context: getInstance_ wraps a context, and init_
 * copies it into the inherited context field used to build rows.
 */
package ee.ut.ridango.android.adapters;

import android.content.Context;

public final class JourneyPlannerLocationQueryAdapter_
  extends JourneyPlannerLocationQueryAdapter
{

  private Context context_;

  private JourneyPlannerLocationQueryAdapter_(Context context) {
    context_ = context;
    init_();
  }

  public static JourneyPlannerLocationQueryAdapter_ getInstance_(Context context) {
    return new JourneyPlannerLocationQueryAdapter_(context);
  }

  private void init_() {
    context = context_;

  }

  /**
   * Replaces the context for rows built from now on.
   */
  public void rebind(Context context) {
    context_ = context;
    init_();
  }

}
