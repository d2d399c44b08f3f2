/*
 * Fetches the supported countries on a background thread for the ActivitySplash view set through
 * setView. It caches them in CacheManager and then hands the country list to the view, or reports
 * the failure.
 */
package ee.ut.ridango.android.app.presenters;

import android.content.Context;

import ee.ut.ridango.android.api.requests.GetCountries;
import ee.ut.ridango.android.api.responses.CountriesResponse;
import ee.ut.ridango.android.app.views.splash.ActivitySplash;
import ee.ut.ridango.android.storage.CacheManager;
import ee.ut.ridango.android.storage.RidangoPrefs_;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EBean
public class SplashPresenter {

    ActivitySplash view;

    @Bean
    CacheManager cacheManager;

    @RootContext
    Context context;

    @Pref
    RidangoPrefs_ prefs;

    public void setView(ActivitySplash view) {
        this.view = view;
    }

    /**
     * Fetch all supported countries and their corresponding regions.<br />
     * If this succeeds - {@link ActivitySplash}<code>.openCountrySelectFragment</code> is called.<br />
     * Otherwise - <code>showFetchFailed</code> is called.
     */
    @Background
    public void fetchCountries() {
        CountriesResponse countriesResponse = GetCountries.start(context);

        // Null is the only failure checked. Any other response is cached and passed on, whatever
        // getCountries returns.
        if (countriesResponse != null) {

            // Caching comes first, so the cache is filled by the time the view opens country
            // selection.
            cacheManager.cacheCountries(countriesResponse);

            view.openCountrySelectFragment(countriesResponse.getCountries());
        } else
            view.showFetchFailed();
    }
}
