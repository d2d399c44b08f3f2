/*
 * Concrete subclass behind GetRelatedCards.start(). Its private constructor stores the Context and
 * calls init_, which builds the inherited prefs, connectivity manager, API client and toast
 * displayer from it. init_ also builds the cache manager that run() needs to store the fetched
 * cards.
 */
package ee.ut.ridango.android.api.requests;

import android.content.Context;
import android.net.ConnectivityManager;

import ee.ut.ridango.android.api.client.ApiClient_;
import ee.ut.ridango.android.storage.CacheManager_;
import ee.ut.ridango.android.storage.RidangoPrefs_;
import ee.ut.ridango.android.util.utils.ToastDisplayer_;

public final class GetRelatedCards_ extends GetRelatedCards
{
  private Context context_;

  private GetRelatedCards_(Context context) {
    context_ = context;
    init_();
  }

  public static GetRelatedCards_ getInstance_(Context context) {
    return new GetRelatedCards_(context);
  }

  private void init_() {
    prefs = new RidangoPrefs_(context_);
    connectivityManager = ((ConnectivityManager) context_.getSystemService(Context.CONNECTIVITY_SERVICE));
    api = ApiClient_.getInstance_(context_);
    toastDisplayer = ToastDisplayer_.getInstance_(context_);
    cacheManager = CacheManager_.getInstance_(context_);
    context = context_;
  }

  /**
   * Replaces the Context and recreates every collaborator, the cache manager included.
   */
  public void rebind(Context context) {
    context_ = context;
    init_();
  }
}
