/*
 * Lists transit routes, filtered by a route-type toggle and a search field. View creation and any
 * change to either filter ask the presenter to reload. The presenter can read the filters through
 * getRouteType and getSearchText, and it returns results through setRoutes, which fills the
 * adapter and shows an empty-state label when nothing matches. The presenter's view reference is
 * set in afterViews and cleared in onDestroyView.
 */
package ee.ut.ridango.android.app.views.transit;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.adapters.RoutesAdapter;
import ee.ut.ridango.android.app.models.transit.TransitRoute;
import ee.ut.ridango.android.app.presenters.TransitRoutesPresenter;
import ee.ut.ridango.android.app.views.BaseFragment;
import ee.ut.ridango.android.widgets.RouteTypeToggle;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_transit_routes)
public class FragmentRoutes extends BaseFragment implements RouteTypeToggle.IRouteTypeToggleListener
{
    @Bean
    TransitRoutesPresenter presenter;

    @ViewById
    RouteTypeToggle routeTypeToggle;

    @ViewById
    ListView routesList;

    @ViewById
    EditText searchEdit;

    @ViewById
    TextView noRoutes;

    @Bean
    RoutesAdapter adapter;

    @AfterViews
    void afterViews()
    {
        // Set before loadRoutes so the results have a view to return to.
        presenter.setView(this);

        routeTypeToggle.setListener(this);
        routesList.setAdapter(adapter);

        presenter.loadRoutes();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Cleared so the presenter stops calling back into a fragment whose view is gone.
        presenter.setView(null);
    }

    @UiThread
    public void setRoutes(List<TransitRoute> routes)
    {
        // noRoutes is null after the view is destroyed, but the adapter is still updated. A null
        // or empty list shows the label; one route hides it.
        if (noRoutes != null)
            noRoutes.setVisibility(routes == null || routes.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.setRoutes(routes);
    }

    /**
     * This method and getSearchText read the views directly, so they need the view to exist.
     */
    public String getRouteType()
    {
        return routeTypeToggle.getType();
    }

    public String getSearchText()
    {
        return searchEdit.getText().toString();
    }

    /**
     * Fires on every edit, so each keystroke triggers a new load.
     */
    @TextChange(R.id.searchEdit)
    void searchTextChange(CharSequence text, TextView tv, int before, int start, int count)
    {
        presenter.loadRoutes();
    }

    @Override
    public void onRouteTypeChanged()
    {
        // A type change reloads the list with the current search text.
        presenter.loadRoutes();
    }
}
