/*
 * Searches stops by the fragment's search text in the background, one call at a time after a 300
 * ms delay, and passes the results to the stations fragment.
 */
package ee.ut.ridango.android.app.presenters;

import ee.ut.ridango.android.app.models.transit.TransitStop;
import ee.ut.ridango.android.app.views.transit.FragmentStations;

import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;

@EBean
public class TransitStationsPresenter extends BasePresenter {
    private FragmentStations view;

    public void setView(FragmentStations view) {
        this.view = view;
    }

    @Background(delay = 300, serial = "loadStations")
    public void loadStations() {
        if (view == null) {
            return;
        }
        List<TransitStop> stations = TransitStop.findAll(context, view.getSearchText());
        // Checked again because the view may be detached while the query runs.
        if (view != null) {
            view.setStations(stations);
        }
    }
}
