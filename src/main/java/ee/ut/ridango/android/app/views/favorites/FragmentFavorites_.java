/*
 * Subclass that carries out FragmentFavorites' annotations. During onCreate, before
 * super.onCreate, it registers for view changes, injects the presenter, restores firstStart and
 * calls afterInject. onCreateView keeps the root view for id lookups. onViewCreated then triggers
 * onViewChanged, which binds every view field, wires the header back button and calls afterViews.
 * onDestroyView nulls those fields again, and each @UiThread method is rerouted through
 * UiThreadExecutor to the parent's version.
 */
package ee.ut.ridango.android.app.views.favorites;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.app.models.Favorite;
import ee.ut.ridango.android.app.models.products.ProductGroup;
import ee.ut.ridango.android.app.models.transit.TransitStop;
import ee.ut.ridango.android.app.presenters.FavoritesPresenter_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentFavorites_
        extends FragmentFavorites
        implements HasViews, OnViewChangedListener
{

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Making this instance's notifier current while init_ runs sends the
        // registerOnViewChangedListener call to it; the previous notifier is put back afterwards
        // so other components keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView and after onDestroyView every lookup yields null, which leaves the
        // bound fields null.
        return (contentView_ == null ? null : ((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Used when the parent supplies no view; false lets the fragment manager attach the
            // inflated layout to the container.
            contentView_ = inflater.inflate(R.layout.fragment_favorites, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references releases the old view hierarchy and makes later UI-thread
        // callbacks hit FragmentFavorites' null checks.
        contentView_ = null;
        title = null;
        ticketsContainer = null;
        ticketsList = null;
        stopsContainer = null;
        stopsList = null;
        intercityRoutesContainer = null;
        intercityRoutesList = null;
        noFavorites = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Uses the activity as context, so the fragment must already be attached when onCreate
        // runs.
        presenter = FavoritesPresenter_.getInstance_(getActivity());
        restoreSavedInstanceState_(savedInstanceState);
        // Must follow the presenter assignment, because afterInject calls presenter.setView.
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super so contentView_ is already set when onViewChanged looks up ids.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentFavorites_.FragmentBuilder_ builder() {
        return new FragmentFavorites_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast assumes the view with that id in fragment_favorites has the matching type.
        title = ((TextView) hasViews.internalFindViewById(R.id.title));
        ticketsContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.ticketsContainer));
        ticketsList = ((LinearLayout) hasViews.internalFindViewById(R.id.ticketsList));
        stopsContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.stopsContainer));
        stopsList = ((LinearLayout) hasViews.internalFindViewById(R.id.stopsList));
        intercityRoutesContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.intercityRoutesContainer));
        intercityRoutesList = ((LinearLayout) hasViews.internalFindViewById(R.id.intercityRoutesList));
        noFavorites = ((TextView) hasViews.internalFindViewById(R.id.noFavorites));
        // The back button is optional; if the layout lacks it, no listener is set.
        View view = hasViews.internalFindViewById(R.id.headerBackButton);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentFavorites_.this.onHeaderBackPressed();
                }

            });
        }
        // Called last because it uses title and starts loading, both of which need the fields
        // assigned above.
        afterViews();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // firstStart is inherited from BaseFragment and saved here so restoreSavedInstanceState_
        // can restore it after recreation.
        bundle.putBoolean("firstStart", firstStart);
    }

    private void restoreSavedInstanceState_(Bundle bundle) {
        // On first creation there is no bundle, and firstStart keeps its initial value.
        if (bundle == null) {
            return;
        }
        firstStart = bundle.getBoolean("firstStart");
    }

    @Override
    public void setTickets(final ArrayList<ProductGroup> favoriteProductGroups) {
        // Schedules the parent's method on the main thread with no delay; calling super inside the
        // Runnable avoids re-entering this override, which would loop forever.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FragmentFavorites_.super.setTickets(favoriteProductGroups);
            }

        }, 0);
    }

    @Override
    public void setStops(final List<TransitStop> stops) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FragmentFavorites_.super.setStops(stops);
            }

        }, 0);
    }

    @Override
    public void setIntercityRoutes(final ArrayList<Favorite> allFavoriteRoutes) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FragmentFavorites_.super.setIntercityRoutes(allFavoriteRoutes);
            }

        }, 0);
    }

    @Override
    public void showNoFavorites() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FragmentFavorites_.super.showNoFavorites();
            }

        }, 0);
    }

    /**
     * Builds the fragment with whatever arguments were collected in args.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentFavorites_.FragmentBuilder_, FragmentFavorites>
    {


        @Override
        public FragmentFavorites build() {
            // Always creates the subclass, so the built fragment gets injection and binding.
            FragmentFavorites_ fragment_ = new FragmentFavorites_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
