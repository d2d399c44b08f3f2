/*
 * Picks the home screen variant for a region: the list layout when the region is null, otherwise
 * the dashboard grid.
 */
package ee.ut.ridango.android.app.views.main;

import ee.ut.ridango.android.app.models.countries.Region;
import ee.ut.ridango.android.app.views.BaseFragment;

public class FragmentHome extends BaseFragment {
    public static FragmentHome createInstance(Region region) {
        if (region == null) {
            return FragmentHomeList.createInstance();
        } else {
            return FragmentHomeDashboard.createInstance();
        }
    }
}
