/*
 * Concrete subclass that GetPaymentMethods.start() uses. getInstance_ calls the private
 * constructor, which keeps the Context and runs init_. init_ builds the inherited prefs,
 * connectivity manager, API client, toast displayer and context fields from that Context, so run()
 * has what it needs.
 */
package ee.ut.ridango.android.api.requests;

import android.content.Context;
import android.net.ConnectivityManager;

import ee.ut.ridango.android.api.client.ApiClient_;
import ee.ut.ridango.android.storage.RidangoPrefs_;
import ee.ut.ridango.android.util.utils.ToastDisplayer_;

public final class GetPaymentMethods_ extends GetPaymentMethods
{
  private Context context_;

  private GetPaymentMethods_(Context context) {
    context_ = context;
    init_();
  }

  public static GetPaymentMethods_ getInstance_(Context context) {
    return new GetPaymentMethods_(context);
  }

  private void init_() {
    prefs = new RidangoPrefs_(context_);
    connectivityManager = ((ConnectivityManager) context_.getSystemService(Context.CONNECTIVITY_SERVICE));
    api = ApiClient_.getInstance_(context_);
    toastDisplayer = ToastDisplayer_.getInstance_(context_);
    context = context_;
  }

  /**
   * Replaces the Context and rebuilds every collaborator from it.
   */
  public void rebind(Context context) {
    context_ = context;
    init_();
  }
}
