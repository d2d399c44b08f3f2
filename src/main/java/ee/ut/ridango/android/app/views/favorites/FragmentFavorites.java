/*
 * Shows the user's favorite tickets, stops and intercity routes in three sections, each with an
 * outer container and an inner list that gets one row per item. After injection the fragment hands
 * itself to FavoritesPresenter, and once its views are bound it asks the presenter to load
 * favorites. The three setters and showNoFavorites are @UiThread methods, so they can be called
 * from any thread. Each setter hides the "no favorites" text, so that text stays visible only if
 * no setter runs after showNoFavorites. The view fields are null before binding and after the view
 * is destroyed, so every callback checks them before use.
 */
package ee.ut.ridango.android.app.views.favorites;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.app.models.Favorite;
import ee.ut.ridango.android.app.models.products.ProductGroup;
import ee.ut.ridango.android.app.models.transit.TransitStop;
import ee.ut.ridango.android.app.presenters.FavoritesPresenter;
import ee.ut.ridango.android.app.views.BaseFragment;
import ee.ut.ridango.android.widgets.rows.FavoriteIntercityRouteRow;
import ee.ut.ridango.android.widgets.rows.FavoriteIntercityRouteRow_;
import ee.ut.ridango.android.widgets.rows.FavoriteStopRow;
import ee.ut.ridango.android.widgets.rows.FavoriteStopRow_;
import ee.ut.ridango.android.widgets.rows.FavoriteTicketRow;
import ee.ut.ridango.android.widgets.rows.FavoriteTicketRow_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_favorites)
public class FragmentFavorites extends BaseFragment {

    /**
     * The outer container is shown or hidden as a whole section, and the inner list holds the
     * rows.
     */
    @ViewById
    LinearLayout ticketsContainer, ticketsList, stopsContainer, stopsList,
            intercityRoutesContainer, intercityRoutesList;

    @ViewById
    TextView title, noFavorites;

    @Bean
    FavoritesPresenter presenter;

    /**
     * Returns the annotated subclass, which does the injection and view binding; a plain
     * FragmentFavorites would keep presenter and every view field null.
     */
    public static Fragment createInstance() {
        return new FragmentFavorites_();
    }

    @AfterInject
    void afterInject() {
        // The presenter gets its view before any views exist, so a callback that arrives that
        // early meets null fields and is skipped.
        presenter.setView(this);
    }

    @AfterViews
    void afterViews() {
        title.setText(getString(R.string.favorites));
        // Loading starts only after the fields are bound, so results can fill the lists.
        presenter.loadFavorites();
    }

    @UiThread
    public void setTickets(ArrayList<ProductGroup> favoriteProductGroups) {
        // Getting any section means there is something to show, so the empty-state text goes away
        // even if this section is empty.
        if (noFavorites != null)
            noFavorites.setVisibility(View.GONE);
        // After onDestroyView these fields are null, so a late callback returns without effect.
        if (ticketsContainer == null || ticketsList == null)
            return;

        // An empty list hides the section but leaves any old rows in ticketsList; the next
        // non-empty list clears them.
        if (favoriteProductGroups.isEmpty()) {
            ticketsContainer.setVisibility(View.GONE);
        }
        else {
            ticketsContainer.setVisibility(View.VISIBLE);

            // Clearing first makes a repeated call replace the rows; without it, each reload would
            // append a second copy of every ticket.
            ticketsList.removeAllViews();

            for (ProductGroup productGroup : favoriteProductGroups) {
                // Rows are built through the row's underscore class, bound, then added, so the
                // screen keeps the order of the list.
                FavoriteTicketRow row = FavoriteTicketRow_.build(getActivity());
                row.bind(productGroup);
                ticketsList.addView(row);
            }
        }
    }

    @UiThread
    public void setStops(List<TransitStop> stops) {
        if (noFavorites != null)
            noFavorites.setVisibility(View.GONE);
        if (stopsContainer == null || stopsList == null)
            return;

        // Unlike the other two setters, a null list is handled here and treated the same as an
        // empty one.
        if (stops == null || stops.isEmpty()) {
            stopsContainer.setVisibility(View.GONE);
        }
        else {
            stopsContainer.setVisibility(View.VISIBLE);

            stopsList.removeAllViews();

            for (TransitStop stop : stops) {
                FavoriteStopRow row = FavoriteStopRow_.build(getActivity());
                row.bind(stop);
                stopsList.addView(row);
            }
        }
    }

    @UiThread
    public void setIntercityRoutes(ArrayList<Favorite> allFavoriteRoutes) {
        if (noFavorites != null)
            noFavorites.setVisibility(View.GONE);
        if (intercityRoutesContainer == null || intercityRoutesList == null)
            return;

        if (allFavoriteRoutes.isEmpty()) {
            intercityRoutesContainer.setVisibility(View.GONE);
        }
        else {
            intercityRoutesContainer.setVisibility(View.VISIBLE);

            intercityRoutesList.removeAllViews();

            for (Favorite route : allFavoriteRoutes) {
                // Same pattern as the other sections: one bound row per favorite, in list order,
                // after the old rows are removed.
                FavoriteIntercityRouteRow row = FavoriteIntercityRouteRow_.build(getActivity());
                row.bind(route);
                intercityRoutesList.addView(row);
            }
        }
    }

    @UiThread
    public void showNoFavorites() {
        // Only shows the message; sections that a setter already made visible stay visible.
        if (noFavorites != null)
            noFavorites.setVisibility(View.VISIBLE);
    }
}
