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
     * Calls run one at a time in call order, each after 300 ms, so the last result set always
     * comes from the newest call, which reads the current search text.
     */
    @Background(delay = 300, serial = "loadRoutes")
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
