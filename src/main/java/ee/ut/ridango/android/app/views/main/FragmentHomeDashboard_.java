/*
 * Concrete FragmentHomeDashboard wired to its layout by AndroidAnnotations. onCreate injects prefs
 * and cache and restores firstStart. onCreateView inflates fragment_home_dashboard when the parent
 * supplies no view. onViewCreated fires onViewChanged, which binds the views, hooks the back
 * button and finally calls afterViews. onDestroyView clears every view field; they are bound again
 * on the next onViewCreated, so afterViews runs once per view creation.
 */
package ee.ut.ridango.android.app.views.main;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.storage.CacheManager_;
import ee.ut.ridango.android.storage.RidangoPrefs_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentHomeDashboard_ extends FragmentHomeDashboard
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier current so that the registration inside init_ attaches to
        // it, then restores the previous notifier so nested creations are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Injection happens before super.onCreate, so cache and prefs are already set when the
        // parent registers on the EventBus.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, which is why the listener
        // wiring checks for null.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            contentView_ = inflater.inflate(R.layout.fragment_home_dashboard, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view references so the fragment, which lives longer than its view, does not
        // hold detached views.
        contentView_ = null;
        recyclerView = null;
        regionImage = null;
        ribbonTop = null;
    }

    private void init_(Bundle savedInstanceState) {
        prefs = new RidangoPrefs_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The cache comes from CacheManager_.getInstance_ with the activity, so it is set only
        // once the fragment is attached.
        cache = CacheManager_.getInstance_(getActivity());
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged on this fragment, so the view fields and afterViews are ready right
        // after the view exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Binds the fields that FragmentHomeDashboard uses in afterViews and setupLogo; each one
        // is null if its id is missing from the layout.
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        regionImage = ((ImageView) hasViews.internalFindViewById(R.id.regionImage));
        ribbonTop = hasViews.internalFindViewById(R.id.ribbonTop);
        View view = hasViews.internalFindViewById(R.id.headerBackButton);
        // The back button is optional; without it, no listener is attached.
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentHomeDashboard_.this.onHeaderBackPressed();
                }

            }
            );
        }
        // Called last, so every view field above is assigned before the grid and header are built.
        afterViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the inherited firstStart flag under the key "firstStart";
        // restoreSavedInstanceState_ reads the same key.
        outState.putBoolean("firstStart", firstStart);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        // getBoolean yields false if the key is absent, e.g. for a bundle saved before the flag
        // was written.
        firstStart = savedInstanceState.getBoolean("firstStart");
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, FragmentHomeDashboard>
    {


        @Override
        public FragmentHomeDashboard build() {
            FragmentHomeDashboard_ fragment_ = new FragmentHomeDashboard_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
