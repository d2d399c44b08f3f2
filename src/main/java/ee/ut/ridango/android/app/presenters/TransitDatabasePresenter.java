/*
 * Decides on a background thread whether the local transit database can be used or must be
 * downloaded, and reports the outcome to the transit fragment. loadTransitDatabase fetches the
 * server's version when a network is up and compares it with the version in CacheManager. It then
 * either tells the view the database is ready or calls downloadDatabase, which retries failures
 * and stores the version on success. Being one shared bean, upToDate, isDownloading and retryCount
 * persist between calls, and with no view attached, results are dropped.
 */
package ee.ut.ridango.android.app.presenters;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.api.requests.DownloadTransitDatabase;
import ee.ut.ridango.android.api.requests.GetDatabaseVersion;
import ee.ut.ridango.android.app.RidangoApp;
import ee.ut.ridango.android.app.models.TransitDatabaseVersion;
import ee.ut.ridango.android.app.views.transit.FragmentTransit;
import ee.ut.ridango.android.storage.CacheManager;
import ee.ut.ridango.android.storage.RidangoPrefs_;
import ee.ut.ridango.android.storage.TransitDatabase;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EBean(scope = EBean.Scope.Singleton)
public class TransitDatabasePresenter {
    @Pref
    RidangoPrefs_ prefs;

    @App
    RidangoApp app;

    @SystemService
    ConnectivityManager connectivityManager;

    @Bean
    CacheManager cache;

    /**
     * Set by setView; showMessage and databasePrepared skip the callback while it is null.
     */
    private FragmentTransit view;
    private boolean upToDate;
    /**
     * Volatile so isDownloading() called on another thread sees what the background worker wrote;
     * true only while a version request or download is in flight.
     */
    private volatile boolean isDownloading = false;
    private int retryCount = 0;

    public void setView(FragmentTransit view) {
        this.view = view;
    }

    @Background
    public synchronized void loadTransitDatabase() {
        if (isConnected()) {
            isDownloading = true;
            TransitDatabaseVersion transitDatabaseVersion = GetDatabaseVersion.start(app);
            isDownloading = false;
            if (transitDatabaseVersion != null) {
                upToDate = transitDatabaseVersion.version == cache.getDatabaseVersion();
                if (!updatedDatabaseExists()) {
                    downloadDatabase(transitDatabaseVersion.version);
                } else {
                    databasePrepared();
                }
            } else if (!databaseExists()) {
                downloadDatabase(1);
            } else {
                databasePrepared();
            }
        } else {
            if (databaseExists()) {
                databasePrepared();
            } else {
                showMessage(R.string.no_network_connection);
            }
        }
    }

    private void showMessage(int messageId) {
        if (view != null) {
            view.showMessage(messageId);
        }
    }

    private void databasePrepared() {
        if (view != null) {
            view.databasePrepared();
        }
    }

    private void downloadDatabase(int databaseVersion) {
        if (!isDownloading) {
            isDownloading = true;
            boolean downloaded = DownloadTransitDatabase.start(app);
            isDownloading = false;
            if (downloaded) {
                databasePrepared();
                cache.setDatabaseVersion(databaseVersion);
                upToDate = true;
            } else {
                // Allows three retries after the first failure, so at most four attempts when
                // retryCount starts at zero; the count carries over between calls, and once it is
                // used up the failure message is shown.
                if (retryCount < 3) {
                    retryCount++;
                    downloadDatabase(databaseVersion);
                } else {
                    showMessage(R.string.timetables_download_failed);
                }
            }
        }
    }

    public boolean downloadFailed() {
        return retryCount >= 3 && !databaseExists();
    }

    private boolean updatedDatabaseExists() {
        return upToDate && databaseExists();
    }

    public boolean databaseExists() {
        return app != null && app.getApplicationContext() != null &&
                TransitDatabase.exists(app.getApplicationContext());
    }

    private boolean isConnected() {
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public boolean isDownloading() {
        return isDownloading;
    }
}
