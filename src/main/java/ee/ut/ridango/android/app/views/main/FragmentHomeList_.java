/*
 * Concrete FragmentHomeList wired to the fragment_home layout. onCreate injects prefs and cache
 * and restores firstStart. onCreateView inflates the layout when the parent supplies none.
 * onViewCreated fires onViewChanged, which binds the region image and the two optional row
 * wrappers, attaches a click listener to each menu row and the back button, then calls afterViews.
 * onDestroyView clears the view fields until the next view is created.
 */
package ee.ut.ridango.android.app.views.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.storage.CacheManager_;
import ee.ut.ridango.android.storage.RidangoPrefs_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentHomeList_
    extends FragmentHomeList
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier current while init_ registers with it, then restores the
        // previous one after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so prefs and cache are ready for anything the parent does on
        // creation.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Yields null while no view exists, which is why each lookup below is null-checked before
        // a listener is set.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Used only when the parent returns no view; attachToRoot is false because the
            // fragment manager attaches the view.
            contentView_ = inflater.inflate(R.layout.fragment_home, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view references so the fragment does not keep detached views alive across a
        // view rebuild.
        contentView_ = null;
        regionImage = null;
        timetablesWrapper = null;
        journeyPlannerWrapper = null;
    }

    private void init_(Bundle savedInstanceState) {
        prefs = new RidangoPrefs_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The cache comes from CacheManager_.getInstance_ with the activity, so injection needs
        // the fragment to be attached.
        cache = CacheManager_.getInstance_(getActivity());
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged on this fragment, so bindings, listeners and afterViews run after
        // every view creation.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The wrapper fields must be bound before afterViews, because afterViews sets their
        // visibility directly.
        regionImage = ((ImageView) hasViews.internalFindViewById(R.id.regionImage));
        timetablesWrapper = ((LinearLayout) hasViews.internalFindViewById(R.id.timetablesWrapper));
        journeyPlannerWrapper = ((LinearLayout) hasViews.internalFindViewById(R.id.journeyPlannerWrapper));
        // The menu rows are looked up only to attach listeners; they are not kept as fields.
        View view = hasViews.internalFindViewById(R.id.headerBackButton);
        View view_ = hasViews.internalFindViewById(R.id.menuItemBuyTickets);
        View view__ = hasViews.internalFindViewById(R.id.menuItemMyTickets);
        View view___ = hasViews.internalFindViewById(R.id.menuItemTimeTables);
        View view____ = hasViews.internalFindViewById(R.id.menuItemFavorites);
        View view_____ = hasViews.internalFindViewById(R.id.menuItemJourneyPlanner);
        // Each listener forwards to the matching handler in FragmentHomeList. A row missing from
        // the layout simply gets no listener.
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentHomeList_.this.onHeaderBackPressed();
                }

            }
            );
        }
        if (view_!= null) {
            // Buy tickets row.
            view_.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentHomeList_.this.onBuyTicketsClicked();
                }

            }
            );
        }
        if (view__ != null) {
            view__ .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentHomeList_.this.onMyTicketsClicked();
                }

            }
            );
        }
        if (view___!= null) {
            // The timetables row keeps its listener even when afterViews hides its wrapper.
            view___.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentHomeList_.this.onTimeTablesClicked();
                }

            }
            );
        }
        if (view____!= null) {
            view____.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentHomeList_.this.onFavoritesClicked();
                }

            }
            );
        }
        if (view_____!= null) {
            // The journey planner row, like timetables, is wired whether or not the region shows
            // it.
            view_____.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentHomeList_.this.onJourneyPlannerClicked();
                }

            }
            );
        }
        // Called last, so the logo and row visibility are applied only after every field and
        // listener is in place.
        afterViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Persists the inherited firstStart flag under "firstStart" for
        // restoreSavedInstanceState_.
        outState.putBoolean("firstStart", firstStart);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // A fresh start has no bundle, so firstStart keeps its initial value.
        if (savedInstanceState == null) {
            return ;
        }
        // getBoolean yields false when the key is absent.
        firstStart = savedInstanceState.getBoolean("firstStart");
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, FragmentHomeList>
    {


        @Override
        public FragmentHomeList build() {
            // Always builds the annotated subclass, attaching the builder's collected arguments.
            FragmentHomeList_ fragment_ = new FragmentHomeList_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
