/*
 * Subclass of FragmentTransit that supplies injection, view binding, saved state and UI-thread
 * dispatch at runtime. onCreate runs init_ under this fragment's notifier. init_ injects
 * preferences, cache and presenter, restores firstStart and then calls afterInject. onCreateView
 * supplies the fragment_transit layout, and onViewCreated triggers onViewChanged, which binds
 * tabs, message, map icon and title, wires the back and map clicks, and calls afterViews.
 * databasePrepared and showMessage are rerouted onto the UI thread, and onDestroyView clears every
 * view reference.
 */
package ee.ut.ridango.android.app.views.transit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.app.presenters.TransitDatabasePresenter_;
import ee.ut.ridango.android.storage.CacheManager_;
import ee.ut.ridango.android.storage.RidangoPrefs_;
import ee.ut.ridango.android.widgets.TransitTabs;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentTransit_
    extends FragmentTransit
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Replacing the shared notifier for the duration of init_ makes the registration in init_
        // attach to this fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // fragment_transit is inflated only when the parent returned no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_transit, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // These fields stay null until the next onViewChanged.
        contentView_ = null;
        tabs = null;
        message = null;
        openMap = null;
        title = null;
    }

    private void init_(Bundle savedInstanceState) {
        prefs = new RidangoPrefs_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        cache = CacheManager_.getInstance_(getActivity());
        presenter = TransitDatabasePresenter_.getInstance_(getActivity());
        restoreSavedInstanceState_(savedInstanceState);
        // afterInject runs inside onCreate, before any view exists, so presenter callbacks can
        // arrive while getView is still null, which the parent's callbacks check for.
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentTransit_.FragmentBuilder_ builder() {
        return new FragmentTransit_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null if the id is absent, and the fields are assigned unchecked.
        tabs = ((TransitTabs) hasViews.internalFindViewById(R.id.tabs));
        message = ((TextView) hasViews.internalFindViewById(R.id.message));
        openMap = ((ImageView) hasViews.internalFindViewById(R.id.openMap));
        title = ((TextView) hasViews.internalFindViewById(R.id.title));
        View view_headerBackButton = hasViews.internalFindViewById(R.id.headerBackButton);
        // The back handler is attached only if the view exists; a click calls onHeaderBackPressed.
        if (view_headerBackButton!= null) {
            view_headerBackButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentTransit_.this.onHeaderBackPressed();
                }

            }
            );
        }
        if (openMap!= null) {
            openMap.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentTransit_.this.openMap();
                }

            }
            );
        }
        // afterViews runs after all bindings, and it reads title, openMap and the cache bean.
        afterViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key matches the one read in restoreSavedInstanceState_.
        outState.putBoolean("firstStart", firstStart);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            // A null Bundle on first creation leaves firstStart at its default.
            return ;
        }
        firstStart = savedInstanceState.getBoolean("firstStart");
    }

    @Override
    public void databasePrepared() {
        // The presenter may call this from any thread; the parent's body then runs on the UI
        // thread with no delay.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FragmentTransit_.super.databasePrepared();
            }

        }
        , 0);
    }

    @Override
    public void showMessage(final int stringId) {
        // The same UI-thread rerouting is applied to status messages.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FragmentTransit_.super.showMessage(stringId);
            }

        }
        , 0);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentTransit_.FragmentBuilder_, FragmentTransit>
    {


        @Override
        public FragmentTransit build() {
            // build() returns this subclass, with the builder's argument Bundle attached.
            FragmentTransit_ fragment_ = new FragmentTransit_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
