/*
 * Wires ActivityMain's fields, views and listeners and saves its firstStart flag across
 * recreation. onCreate injects beans and restores state before the superclass runs, then sets the
 * layout; setContentView makes the notifier call onViewChanged, which binds views, attaches the
 * cart-timer and region-spinner listeners and calls afterViews. checkTerms is moved to a
 * background thread, and IntentBuilder_ starts this activity from a Context or either kind of
 * Fragment.
 */
package ee.ut.ridango.android.app.views;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.adapters.RegionSpinnerAdapter_;
import ee.ut.ridango.android.app.models.countries.Region;
import ee.ut.ridango.android.app.presenters.MainPresenter_;
import ee.ut.ridango.android.storage.CacheManager_;
import ee.ut.ridango.android.storage.RidangoPrefs_;
import ee.ut.ridango.android.util.location.CurrentLocationManager_;
import ee.ut.ridango.android.util.utils.ToastDisplayer_;
import ee.ut.ridango.android.widgets.ColoredToast;
import ee.ut.ridango.android.widgets.DrawerLayout;
import ee.ut.ridango.android.widgets.DrawerMenu;
import ee.ut.ridango.android.widgets.ShoppingCartTimer;
import ee.ut.ridango.android.widgets.Toolbar;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActivityMain_
    extends ActivityMain
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this activity; onViewChanged is registered on it during init_ and fired
     * each time a content view is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier current while init_ and the superclass onCreate run, so
        // listeners registered then attach to it, and puts the earlier notifier back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the previous notifier is restored; through the override below it triggers
        // onViewChanged, so view fields are still unset during init_ and the superclass onCreate.
        setContentView(R.layout.activity_main);
    }

    /**
     * Lookup used by onViewChanged; the cast is unchecked, so a wrong target type fails only where
     * the result is used.
     */
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * Order matters: beans and presenter are set and firstStart restored before afterInject, so
     * afterInject sees both.
     */
    private void init_(Bundle savedInstanceState) {
        prefs = new RidangoPrefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        regionSpinnerAdapter = RegionSpinnerAdapter_.getInstance_(this);
        cacheManager = CacheManager_.getInstance_(this);
        toastDisplayer = ToastDisplayer_.getInstance_(this);
        locationManager = CurrentLocationManager_.getInstance_(this);
        presenter = MainPresenter_.getInstance_(this);
        restoreSavedInstanceState_(savedInstanceState);
        afterInject();
    }

    /**
     * Each setContentView overload fires the notifier after the layout is in place, so views are
     * re-bound whenever the content changes.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    public static ActivityMain_.IntentBuilder_ intent(Context context) {
        return new ActivityMain_.IntentBuilder_(context);
    }

    public static ActivityMain_.IntentBuilder_ intent(Fragment fragment) {
        return new ActivityMain_.IntentBuilder_(fragment);
    }

    public static ActivityMain_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ActivityMain_.IntentBuilder_(supportFragment);
    }

    /**
     * Fields are cast from ids in the current layout; an id the layout lacks leaves its field
     * null.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        regionSpinner = ((Spinner) hasViews.internalFindViewById(R.id.regionSpinner));
        shoppingCartTimer = ((ShoppingCartTimer) hasViews.internalFindViewById(R.id.shoppingCartTimer));
        coloredToast = ((ColoredToast) hasViews.internalFindViewById(R.id.coloredToast));
        drawerLayout = ((DrawerLayout) hasViews.internalFindViewById(R.id.drawerLayout));
        drawerMenu = ((DrawerMenu) hasViews.internalFindViewById(R.id.drawerMenu));
        {
            View view = ((View) hasViews.internalFindViewById(R.id.shoppingCartTimer));
            // Listener is attached only when the layout has the cart timer view.
            if (view!= null) {
                    view.setOnClickListener(new View.OnClickListener() {


                        @Override
                        public void onClick(View view) {
                            ActivityMain_.this.onShoppingCardTimerClicked();
                        }

                    }
                    );
            }
        }
        {
            Spinner spinner = ((Spinner) hasViews.internalFindViewById(R.id.regionSpinner));
            if (spinner!= null) {
                    spinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {


                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {
                            // Passes false and no region when the spinner loses its selection.
                            ActivityMain_.this.onRegionSelect(false, null);
                        }

                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                            // The selected region is taken from the spinner's adapter at the
                            // chosen position, so the adapter items must be Region objects.
                            ActivityMain_.this.onRegionSelect(true, ((Region) parent.getAdapter().getItem(pos)));
                        }

                    }
                    );
            }
        }
        // Called last, after every view field and listener is set.
        afterViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved after the superclass state, under the same key restoreSavedInstanceState_ reads.
        outState.putBoolean("firstStart", firstStart);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // A first launch has no saved state, so firstStart keeps its initial value.
        if (savedInstanceState == null) {
            return ;
        }
        firstStart = savedInstanceState.getBoolean("firstStart");
    }

    /**
     * Returns at once; the superclass check runs on a background thread with zero delay, and what
     * it throws goes to the default uncaught-exception handler.
     */
    @Override
    public void checkTerms() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ActivityMain_.super.checkTerms();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Intent builder for this activity; at most one of the two fragment fields is set, by the
     * constructor used.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ActivityMain_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, ActivityMain_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ActivityMain_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ActivityMain_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Starts from the support fragment if present, else the platform fragment, else the
         * Context; a Context that is not an Activity uses plain startActivity, so requestCode is
         * dropped and no result comes back.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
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
            // The returned starter is built from the builder's Context in every branch.
            return new PostActivityStarter(context);
        }

    }

}
