package ee.ut.ridango.android.app.presenters;

import android.text.TextUtils;

import ee.ut.ridango.android.app.models.transit.TransitRoute;
import ee.ut.ridango.android.app.views.transit.FragmentRoutes;

import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;

@EBean
public class TransitRoutesPresenter extends BasePresenter {
    FragmentRoutes view;

    public void setView(FragmentRoutes view) {
        this.view = view;
    }

    /**
     * There is no task id, so nothing cancels earlier calls. Each call runs its query after 300
     * ms.
     */
    @Background(delay = 300)
    public void loadRoutes() {
        if (view == null) {
            return;
        }
        String searchText = view.getSearchText();
        String routeType = view.getRouteType();
        // Null or empty search text lists every route of the type.
        List<TransitRoute> routes = TextUtils.isEmpty(searchText) ?
                TransitRoute.findAll(context, routeType) :
                TransitRoute.find(context, searchText, routeType);
        // view is read again because setView may have cleared it while the query ran.
        if (view != null) {
            view.setRoutes(routes);
        }
    }
}
