package ee.ut.ridango.android.app;

import android.app.Application;

import org.androidannotations.annotations.EApplication;

import timber.log.Timber;

/**
 * The application object. Beans reach it through RidangoApp_.getInstance(), for example to use the
 * application context.
 */
@EApplication
public class RidangoApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Timber drops every log line until a tree is planted. A tree planted elsewhere first (a
        // test, for example) is left alone.
        if (Timber.treeCount() == 0) {
            Timber.plant(new Timber.DebugTree());
        }
    }
}
