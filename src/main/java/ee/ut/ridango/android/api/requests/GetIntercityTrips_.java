/*
 * Concrete subclass that supplies GetIntercityTrips with its collaborators. getInstance_ calls the
 * private constructor, which keeps the Context and runs init_. init_ builds the inherited prefs,
 * connectivity manager, API client, toast displayer and context fields from that Context, so run()
 * finds them set.
 */
package ee.ut.ridango.android.api.requests;

import android.content.Context;
import android.net.ConnectivityManager;

import ee.ut.ridango.android.api.client.ApiClient_;
import ee.ut.ridango.android.storage.RidangoPrefs_;
import ee.ut.ridango.android.util.utils.ToastDisplayer_;

public final class GetIntercityTrips_ extends GetIntercityTrips
{
  private Context context_;

  private GetIntercityTrips_(Context context) {
    context_ = context;
    init_();
  }

  public static GetIntercityTrips_ getInstance_(Context context) {
    return new GetIntercityTrips_(context);
  }

  private void init_() {
    prefs = new RidangoPrefs_(context_);
    connectivityManager = ((ConnectivityManager) context_.getSystemService(Context.CONNECTIVITY_SERVICE));
    api = ApiClient_.getInstance_(context_);
    toastDisplayer = ToastDisplayer_.getInstance_(context_);
    context = context_;
  }

  /**
   * Points the request at a new Context and rebuilds every collaborator from it.
   */
  public void rebind(Context context) {
    context_ = context;
    init_();
  }
}
