/*
 * Gives subclasses shared access to preferences, the connectivity service, the root context and
 * the cache manager, each injected by the concrete subclass. It also offers a network check and a
 * check that the transit database exists.
 */
package ee.ut.ridango.android.app.presenters;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import ee.ut.ridango.android.storage.CacheManager;
import ee.ut.ridango.android.storage.RidangoPrefs_;
import ee.ut.ridango.android.storage.TransitDatabase;

import lombok.NonNull;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EBean
public abstract class BasePresenter {

    @Pref
    RidangoPrefs_ prefs;

    @SystemService
    ConnectivityManager connectivityManager;

    @RootContext
    @NonNull
    Context context;

    @Bean
    CacheManager cacheManager;

    /**
     * Returns false when there is no active network, and true only when the active one reports
     * connected.
     */
    public boolean isConnected() {
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Check if a database exists
     */
    boolean databaseExists() {
        // Gives the same answer as TransitDatabase.exists for the injected context.
        return TransitDatabase.exists(context);
    }
}
