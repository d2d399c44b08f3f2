/*
 * Subclass that fills the fields ProductAttributesPresenter inherits (prefs, connectivity manager,
 * cache manager and Context) from one Context. getInstance_ creates a new presenter on each call,
 * and rebind repeats the setup for a new Context. No method is overridden, so its add calls run on
 * the caller's thread.
 */
package ee.ut.ridango.android.app.presenters;

import android.content.Context;
import android.net.ConnectivityManager;

import ee.ut.ridango.android.storage.CacheManager_;
import ee.ut.ridango.android.storage.RidangoPrefs_;

public final class ProductAttributesPresenter_ extends ProductAttributesPresenter {
    private Context context_;

    private ProductAttributesPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static ProductAttributesPresenter_ getInstance_(Context context) {
        return new ProductAttributesPresenter_(context);
    }

    private void init_() {
        prefs = new RidangoPrefs_(context_);
        connectivityManager = ((ConnectivityManager) context_.getSystemService(Context.CONNECTIVITY_SERVICE));
        cacheManager = CacheManager_.getInstance_(context_);
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
