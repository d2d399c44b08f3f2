/*
 * Builds a PhoneUtil bound to a Context and fills its list at once, because the constructor calls
 * afterInject; getInstance_ returns a new object on every call.
 */
package ee.ut.ridango.android.util;

import android.content.Context;

public final class PhoneUtil_ extends PhoneUtil {
  private Context context_;

  private PhoneUtil_(Context context) {
    context_ = context;
    init_();
  }

  public static PhoneUtil_ getInstance_(Context context) {
    return new PhoneUtil_(context);
  }

  private void init_() {
    afterInject();
  }

  public void rebind(Context context) {
    context_ = context;
    init_();
  }

}
