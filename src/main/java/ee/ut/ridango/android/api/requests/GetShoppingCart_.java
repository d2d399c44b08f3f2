/*
 * Concrete subclass that GetShoppingCart.start() obtains via getInstance_. The private constructor
 * keeps the Context and runs init_. init_ sets the inherited prefs, connectivity manager, API
 * client, toast displayer and context fields that run() depends on.
 */
package ee.ut.ridango.android.api.requests;

import android.content.Context;
import android.net.ConnectivityManager;

import ee.ut.ridango.android.api.client.ApiClient_;
import ee.ut.ridango.android.storage.RidangoPrefs_;
import ee.ut.ridango.android.util.utils.ToastDisplayer_;

public final class GetShoppingCart_ extends GetShoppingCart
{
  private Context context_;

  private GetShoppingCart_(Context context) {
    context_ = context;
    init_();
  }

  public static GetShoppingCart_ getInstance_(Context context) {
    return new GetShoppingCart_(context);
  }

  private void init_() {
    prefs = new RidangoPrefs_(context_);
    connectivityManager = ((ConnectivityManager) context_.getSystemService(Context.CONNECTIVITY_SERVICE));
    api = ApiClient_.getInstance_(context_);
    toastDisplayer = ToastDisplayer_.getInstance_(context_);
    context = context_;
  }

  /**
   * Rebinding points the request at a new Context and repeats the wiring.
   */
  public void rebind(Context context) {
    context_ = context;
    init_();
  }
}
