/*
 * Concrete subclass that GetTimeTableResult.start() uses. getInstance_ calls the private
 * constructor, which stores the Context and calls init_. init_ builds the inherited prefs,
 * connectivity manager, API client, toast displayer and context fields, so run() can send the
 * prepared parameters.
 */
package ee.ut.ridango.android.api.requests;

import android.content.Context;
import android.net.ConnectivityManager;

import ee.ut.ridango.android.api.client.ApiClient_;
import ee.ut.ridango.android.storage.RidangoPrefs_;
import ee.ut.ridango.android.util.utils.ToastDisplayer_;

public final class GetTimeTableResult_ extends GetTimeTableResult
{
  private Context context_;

  private GetTimeTableResult_(Context context) {
    context_ = context;
    init_();
  }

  public static GetTimeTableResult_ getInstance_(Context context) {
    return new GetTimeTableResult_(context);
  }

  private void init_() {
    prefs = new RidangoPrefs_(context_);
    connectivityManager = ((ConnectivityManager) context_.getSystemService(Context.CONNECTIVITY_SERVICE));
    api = ApiClient_.getInstance_(context_);
    toastDisplayer = ToastDisplayer_.getInstance_(context_);
    context = context_;
  }

  /**
   * Swaps the Context and rebuilds each dependency from the new one.
   */
  public void rebind(Context context) {
    context_ = context;
    init_();
  }
}
