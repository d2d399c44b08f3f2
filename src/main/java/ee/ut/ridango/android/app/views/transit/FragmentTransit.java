/*
 * Container screen that hosts FragmentRoutes or FragmentStations in fragmentFrame and swaps
 * between them on tab events received through EventBus. After injection it resets the calendar
 * shared by station screens, creates both children once, and starts loading the transit database
 * via TransitDatabasePresenter. The presenter reports back through databasePrepared or
 * showMessage. showFragment blocks a swap while no database exists and shows a status message
 * instead. The fragment subscribes to EventBus from onCreate until onDestroy.
 */
package ee.ut.ridango.android.app.views.transit;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.app.presenters.TransitDatabasePresenter;
import ee.ut.ridango.android.app.views.BaseFragment;
import ee.ut.ridango.android.storage.CacheManager;
import ee.ut.ridango.android.storage.RidangoPrefs_;
import ee.ut.ridango.android.util.Utils;
import ee.ut.ridango.android.util.events.SearchBusStopTabEvent;
import ee.ut.ridango.android.util.events.SelectRouteTabEvent;
import ee.ut.ridango.android.widgets.TransitTabs;

import java.util.Calendar;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.fragment_transit)
public class FragmentTransit
    extends BaseFragment
{

    @ViewById
    TransitTabs tabs;
    @ViewById
    TextView message;
    @ViewById
    ImageView openMap;
    @ViewById
    TextView title;
    @Bean
    TransitDatabasePresenter presenter;
    @Bean
    CacheManager cache;
    @Pref
    RidangoPrefs_ prefs;
    FragmentRoutes fragmentRoutes;
    FragmentStations fragmentStations;

    public static FragmentTransit createInstance() {
        return new FragmentTransit_();
    }

    @AfterInject
    void afterInject() {
        // calendar is a static field of FragmentStation, so this resets the date used by station
        // screens to the current time for every new container.
        FragmentStation.calendar = Calendar.getInstance();

        // Both children are created once and reused on each tab switch, so their state persists
        // between switches.
        fragmentRoutes = new FragmentRoutes_();
        fragmentStations = new FragmentStations_();

        presenter.setView(this);
        presenter.loadTransitDatabase();
    }

    @AfterViews
    void afterViews() {
        title.setText(getString(R.string.title_timetables));

        openMap.setVisibility(cache.getCurrentRegion().hasTransitMap() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();

        // If child fragments exist and the routes child is not visible, the stop-search tab is
        // reselected; otherwise the routes tab is selected.
        if (getChildFragmentManager().getFragments() != null && !fragmentRoutes.isVisible()) {
            tabs.searchBusStop();
        } else {
            tabs.selectRoute();
        }
    }

    @Subscribe
    public void onSelectRouteTab(SelectRouteTabEvent event) {
        showFragment(fragmentRoutes);
    }

    @Subscribe
    public void onSearchBusStopTab(SearchBusStopTabEvent event) {
        showFragment(fragmentStations);
    }

    private void showFragment(Fragment fragment) {
        // A child that is already visible, or a missing container view, makes this a no-op.
        if (fragment.isVisible() || getView() == null) {
            return;
        }

        // Three outcomes: downloading with no database shows a progress message, not downloading
        // with no database shows a failure message, and an existing database shows the child even
        // while a download runs.
        if (presenter.isDownloading() && !presenter.databaseExists()) {
            showMessage(R.string.downloading_timetables);
            return;
        }

        if (!presenter.isDownloading() && !presenter.databaseExists()) {
            showMessage(R.string.failed_to_load_database);
            return;
        }

        message.setVisibility(View.GONE);

        Utils.replaceFragment(getChildFragmentManager(), R.id.fragmentFrame, fragment, false);
    }

    @Click(R.id.openMap)
    public void openMap() {
        // The map is opened with the preferences and all other arguments null.
        openMap(prefs, null, null, null, null, null);
    }

    @UiThread
    public void databasePrepared() {
        // Presenter callbacks can arrive after the view is gone, and then they are ignored.
        if (getView() == null) {
            return;
        }

        message.setVisibility(View.GONE);
        // Once the database is ready, the routes tab is selected.
        tabs.selectRoute();
    }

    @UiThread
    public void showMessage(int stringId) {
        if (getView() == null) {
            return;
        }

        message.setText(stringId);
        message.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration from onCreate to onDestroy lets tab events reach this fragment even while
        // its view is destroyed, because showFragment checks getView.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }
}
