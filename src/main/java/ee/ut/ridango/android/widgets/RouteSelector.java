/*
 * Scrollable row of route buttons. setRoutes rebuilds one TextView per route behind a leading
 * "all" button. A click restyles every button as deselected, highlights the clicked one with the
 * cache's UI color, and reports either the matching route or the all choice to the listener.
 * textViews and routes are parallel lists offset by one, so button i + 1 stands for routes.get(i).
 */
package ee.ut.ridango.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.app.models.transit.TransitRoute;
import ee.ut.ridango.android.storage.CacheManager;
import ee.ut.ridango.android.util.utils.DrawableUtil;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;
import org.androidannotations.annotations.res.DimensionPixelSizeRes;
import org.androidannotations.annotations.res.StringRes;

@EViewGroup(R.layout.widget_route_selector)
public class RouteSelector extends ScrollView implements View.OnClickListener {

    @Bean
    CacheManager cache;

    @ViewById
    LinearLayout container;

    @ColorRes(R.color.primary_dark)
    int deselectedTextColor;

    @ColorRes(R.color.white)
    int selectedTextColor;

    @StringRes(R.string.all)
    String allText;

    @DimensionPixelSizeRes(R.dimen.routes_selector_size)
    int routeSelectorSize;

    private IRouteSelectorListener listener;
    private List<TransitRoute> routes;
    private ArrayList<TextView> textViews;

    public RouteSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(IRouteSelectorListener listener) {
        this.listener = listener;
    }

    /**
     * Must run before any click or setSelectedRoute call, because both read routes and textViews.
     */
    public void setRoutes(List<TransitRoute> routes) {
        this.routes = routes;

        container.removeAllViews();
        textViews = new ArrayList<>();

        createButton(allText);
        for (TransitRoute route : routes) {
            createButton(route.shortName);
        }
    }

    private void createButton(String text) {

        // Sizes derive from routeSelectorSize with integer division. At 48 px the side margins are
        // 4 px, the top margin is 12 px, the height is 60 px and the bottom padding is 12 px.
        int margin = routeSelectorSize / 12;
		int marginTop = routeSelectorSize / 4;

        TextView view = new TextView(getContext());

        view.setText(text);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(routeSelectorSize, (int) (routeSelectorSize * 1.25f));
        params.setMargins(margin, marginTop, margin, 0);
        view.setLayoutParams(params);
        view.setBackgroundResource(R.drawable.bg_route_selector_default);
        view.setGravity(Gravity.CENTER);
        // The text size is in sp, the TextView default unit.
        view.setTextSize(18);
        view.setPadding(0, 0, 0, routeSelectorSize / 4);
        view.setTextColor(deselectedTextColor);
        view.setOnClickListener(this);

        textViews.add(view);
        container.addView(view);
    }

    @Override
    public void onClick(View v) {
        for (TextView textView : textViews) {
            textView.setBackgroundResource(R.drawable.bg_route_selector_default);
            textView.setTextColor(deselectedTextColor);
        }

        setSelected(v);

        // Index 0 is the all button, so clicking the third button, index 2, reports routes.get(1).
        // A listener must be set first, because it is called without a null check.
        if (textViews.indexOf(v) > 0) {
            listener.onRouteSelected(routes.get(textViews.indexOf(v) - 1));
        } else {
            listener.onAllSelected();
        }
    }

    private void setSelected(View v) {
        DrawableUtil.setColoredBackground(getContext(), v, R.drawable.bg_route_selector_selected, cache.getUiColor());
        ((TextView) v).setTextColor(selectedTextColor);
    }

    public boolean setSelectedRoute(TransitRoute route) {
        // Matching uses TransitRoute.equals through indexOf. Only the matched button is restyled,
        // the others keep their current look, and false is returned when the route is absent.
        int index = routes.indexOf(route);

        if (index >= 0) {
            setSelected(textViews.get(index + 1));
            return true;
        } else {
            return false;
        }
    }

    public void setAllSelected() {

        if (textViews.size() > 0) {
            setSelected(textViews.get(0));
        }
    }

    public interface IRouteSelectorListener {
        void onRouteSelected(TransitRoute route);

        void onAllSelected();
    }
}
