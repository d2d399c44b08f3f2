package ee.ut.ridango.android.app;

/**
 * Keeps the running application in a static field so beans can reach it through getInstance().
 * The manifest names this class, not the base.
 */
public final class RidangoApp_ extends RidangoApp {

    private static RidangoApp INSTANCE_;

    /**
     * Null until onCreate has run, for example in code that runs without the application.
     */
    public static RidangoApp getInstance() {
        return INSTANCE_;
    }

    public static void setForTesting(RidangoApp application) {
        INSTANCE_ = application;
    }

    @Override
    public void onCreate() {
        // Set first, so getInstance() already works in anything the base onCreate starts.
        INSTANCE_ = this;
        init_();
        super.onCreate();
    }

    private void init_() {
    }

}
