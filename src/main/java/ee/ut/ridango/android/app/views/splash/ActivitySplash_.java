package ee.ut.ridango.android.app.views.splash;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.app.models.countries.Country;
import ee.ut.ridango.android.app.presenters.SplashPresenter_;
import ee.ut.ridango.android.storage.CacheManager_;
import ee.ut.ridango.android.storage.RidangoPrefs_;

import java.util.ArrayList;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that injects the presenter and the cache, binds the progress bar, moves the
 * presenter's callbacks onto the main thread and builds start intents. The manifest and the intent
 * builders always name this class.
 */
public final class ActivitySplash_
    extends ActivitySplash
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs inside init_ before super.onCreate, with this activity's notifier active.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after super.onCreate, which has read the extras and restored any fragments. The
        // override below then binds the views and runs afterViews.
        setContentView(R.layout.activity_splash);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        prefs = new RidangoPrefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        cacheManager = CacheManager_.getInstance_(this);
        presenter = SplashPresenter_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies, so each new content view rebinds the progress
        // bar and runs afterViews again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ActivitySplash_.IntentBuilder_ intent(Context context) {
        return new ActivitySplash_.IntentBuilder_(context);
    }

    public static ActivitySplash_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ActivitySplash_.IntentBuilder_(supportFragment);
    }

    public static ActivitySplash_.IntentBuilder_ intent(Fragment fragment) {
        return new ActivitySplash_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        progressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.progressBar));
        afterViews();
    }

    @Override
    public void openCountrySelectFragment(final ArrayList<Country> countries) {
        // Queued on the main thread, so the presenter may call this from its background thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ActivitySplash_.super.openCountrySelectFragment(countries);
            }

        }
        , 0L);
    }

    @Override
    public void showFetchFailed() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ActivitySplash_.super.showFetchFailed();
            }

        }
        , 0L);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ActivitySplash_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ActivitySplash_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ActivitySplash_.class);
            fragmentSupport_ = fragment;
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ActivitySplash_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The result goes to the support fragment first, then the platform fragment, then the
            // starting activity. A non-activity context can only start the screen.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
