/*
 * Two-icon toggle between bus and train route types that keeps the choice as a one-letter code,
 * "B" or "T". Selecting an icon stores the code, tints that icon with the cached UI colour and the
 * other one gray, and then tells the optional listener, which reads the choice back through
 * getType. afterViews selects bus once the views exist, so the highlight and currentType start in
 * agreement.
 */
package ee.ut.ridango.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.storage.CacheManager;
import ee.ut.ridango.android.util.utils.DrawableUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;

@EViewGroup(R.layout.widget_route_type_toggle)
public class RouteTypeToggle
    extends LinearLayout
{

    @ViewById
    ImageView bus;

    @ViewById
    ImageView train;

    @Bean
    CacheManager cache;

    @ColorRes(R.color.light_gray)
    int gray;

    IRouteTypeToggleListener listener;

    /**
     * Matches the bus selection that afterViews makes, so getType returns "B" even before the
     * views are bound.
     */
    private String currentType = "B";

    public RouteTypeToggle(Context context,
                           AttributeSet attrs)
    {
        super(context, attrs);
    }

    @AfterViews
    void afterViews() {
        selectBus();
    }

    public void setListener(IRouteTypeToggleListener listener) {
        this.listener = listener;
    }

    @Click(R.id.bus)
    public void selectBus() {
        // The type is stored before the listener is called so that getType inside
        // onRouteTypeChanged already returns the new value.
        currentType = "B";

        DrawableUtil.setColoredDrawable(getContext(), train, gray);
        DrawableUtil.setColoredDrawable(cache.getUiColor(), bus);

        // With no listener set yet, as during the first selectBus from afterViews, a click only
        // recolours the icons.
        if (listener != null) {
            listener.onRouteTypeChanged();
        }
    }

    @Click(R.id.train)
    public void selectTrain() {
        // Same order as selectBus: store "T", recolour, then notify.
        currentType = "T";

        DrawableUtil.setColoredDrawable(getContext(), bus, gray);
        DrawableUtil.setColoredDrawable(cache.getUiColor(), train);

        if (listener != null) {
            listener.onRouteTypeChanged();
        }
    }

    public String getType() {
        return currentType;
    }

    public interface IRouteTypeToggleListener {
        void onRouteTypeChanged();
    }

}
