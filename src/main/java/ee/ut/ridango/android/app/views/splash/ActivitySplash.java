package ee.ut.ridango.android.app.views.splash;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.api.responses.CountriesResponse;
import ee.ut.ridango.android.app.models.countries.Country;
import ee.ut.ridango.android.app.presenters.SplashPresenter;
import ee.ut.ridango.android.app.views.ActivityMain_;
import ee.ut.ridango.android.app.views.BaseFragmentActivity;
import ee.ut.ridango.android.storage.CacheManager;
import ee.ut.ridango.android.util.Utils;
import ee.ut.ridango.android.util.events.OpenActivityMainEvent;
import ee.ut.ridango.android.util.events.OpenActivitySplashEvent;
import ee.ut.ridango.android.util.events.OpenFragmentSelectLanguageEvent;
import ee.ut.ridango.android.util.events.OpenFragmentSelectRegionEvent;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Country, language and region selection. It loads the countries, then walks through the steps
 * that EXTRA_EVENT_TYPE asks for: the country (skipped when there is only one), the language for
 * types 2 and 3, and the region for types 1 and 2. It ends by starting ActivityMain_.
 */
@EActivity(R.layout.activity_splash)
public class ActivitySplash extends BaseFragmentActivity {

    /**
     * Int extra, one of OpenActivitySplashEvent.type_open_*. Without it, language and region are
     * both chosen.
     */
    public static final String EXTRA_EVENT_TYPE = "eventType";

    /**
     * Boolean extra: true shows FragmentSplash while the countries load, false a progress bar.
     * Without it, true.
     */
    private static final String EXTRA_SPLASH = "splash";

    private final EventBus bus = EventBus.getDefault();

    @Bean SplashPresenter presenter;
    @Bean CacheManager cacheManager;

    @ViewById ProgressBar progressBar;

    private int eventType;
    private boolean isSplash;
    private ArrayList<Country> pendingCountries;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isSplash = getIntent().getBooleanExtra(EXTRA_SPLASH, true);
        eventType = getIntent().getIntExtra(EXTRA_EVENT_TYPE, OpenActivitySplashEvent.type_open_language_and_region_selection);
        bus.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bus.unregister(this);
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        if (pendingCountries != null) {
            ArrayList<Country> countries = pendingCountries;
            pendingCountries = null;
            openCountrySelectFragment(countries);
        }
    }

    @AfterViews
    void afterViews() {
        presenter.setView(this);
        // After recreation a restored picker is kept as it is. Only a splash page or an empty
        // container means the countries were not shown yet.
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.fragmentFrame);
        if (current != null && !(current instanceof FragmentSplash)) {
            return;
        }
        if (isSplash && current == null) {
            Utils.replaceFragment(getSupportFragmentManager(), R.id.fragmentFrame, FragmentSplash.createInstance(), false);
        }
        loadCountries();
    }

    private void loadCountries() {
        progressBar.setVisibility(isSplash ? View.GONE : View.VISIBLE);
        presenter.fetchCountries();
    }

    private boolean selectsLanguage() {
        return eventType != OpenActivitySplashEvent.type_open_region_selection;
    }

    private boolean selectsRegion() {
        return eventType != OpenActivitySplashEvent.type_open_language_selection;
    }

    /**
     * Called by SplashPresenter from its background thread once the countries are cached.
     */
    @UiThread
    public void openCountrySelectFragment(ArrayList<Country> countries) {
        if (isFinishing()) {
            return;
        }
        if (getSupportFragmentManager().isStateSaved()) {
            pendingCountries = countries != null ? countries : new ArrayList<>();
            return;
        }
        progressBar.setVisibility(View.GONE);
        if (countries == null || countries.isEmpty()) {
            showRetryDialog();
            return;
        }

        // Changing only the language keeps the stored country when the response still has it.
        Country country = null;
        if (eventType == OpenActivitySplashEvent.type_open_language_selection) {
            country = findCountry(countries, prefs.countryId().get());
        }
        if (country == null && countries.size() == 1) {
            country = countries.get(0);
        }

        if (country != null) {
            onCountrySelected(country);
        } else {
            showStep(FragmentSelectCountry.createInstance(countries, selectsLanguage()));
        }
    }

    /**
     * Called by SplashPresenter from its background thread when the countries could not be
     * loaded.
     */
    @UiThread
    public void showFetchFailed() {
        if (isFinishing()) {
            return;
        }
        if (getSupportFragmentManager().isStateSaved()) {
            pendingCountries = new ArrayList<>();
            return;
        }
        progressBar.setVisibility(View.GONE);
        showRetryDialog();
    }

    private void showRetryDialog() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.splash_error_loading_countries)
                .setCancelable(false)
                .setPositiveButton(R.string.splash_try_again, (dialog, which) -> loadCountries())
                .setNegativeButton(R.string.cancel, (dialog, which) -> leave())
                .show();
    }

    private void onCountrySelected(Country country) {
        if (selectsLanguage()) {
            bus.post(new OpenFragmentSelectLanguageEvent(country));
        } else {
            bus.post(new OpenFragmentSelectRegionEvent(country));
        }
    }

    @Subscribe
    public void onOpenSelectLanguage(OpenFragmentSelectLanguageEvent event) {
        // A country without languages keeps the current one and goes on to the next step.
        if (FragmentSelectLanguage.languagesOf(event.country).isEmpty()) {
            if (selectsRegion()) {
                bus.post(new OpenFragmentSelectRegionEvent(event.country));
            } else {
                bus.post(new OpenActivityMainEvent());
            }
            return;
        }
        showStep(FragmentSelectLanguage.createInstance(event.country, selectsRegion()));
    }

    @Subscribe
    public void onOpenSelectRegion(OpenFragmentSelectRegionEvent event) {
        showStep(FragmentSelectRegion.createFragment(event.country));
    }

    /**
     * Posted by FragmentSelectRegion once the region is stored, and by FragmentSelectLanguage when
     * only the language was asked for.
     */
    @Subscribe
    public void onOpenActivityMain(OpenActivityMainEvent event) {
        storeCurrency();
        ActivityMain_.intent(this).start();
        finish();
    }

    /**
     * Money is formatted with prefs.currencyCode, which follows the country stored in
     * prefs.countryId.
     */
    private void storeCurrency() {
        CountriesResponse response = cacheManager.readCountriesResponse();
        String countryId = prefs.countryId().get();
        if (response == null || response.getCountries() == null || TextUtils.isEmpty(countryId)) {
            return;
        }
        Country country = response.getCountryById(countryId);
        if (country != null && !TextUtils.isEmpty(country.currencyCode)) {
            prefs.currencyCode().put(country.currencyCode);
        }
    }

    private static Country findCountry(ArrayList<Country> countries, String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        for (Country country : countries) {
            if (id.equals(country.id)) {
                return country;
            }
        }
        return null;
    }

    /**
     * The first picker replaces the splash page; later ones go on the back stack, so Back returns
     * to the previous step.
     */
    private void showStep(Fragment fragment) {
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.fragmentFrame);
        boolean addToBackStack = current != null && !(current instanceof FragmentSplash);
        Utils.replaceFragment(getSupportFragmentManager(), R.id.fragmentFrame, fragment, addToBackStack);
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else {
            leave();
        }
    }

    /**
     * A request from the drawer returns to the main screen, whose settings are unchanged. A forced
     * first start has no main screen to return to and just closes.
     */
    private void leave() {
        if (!isSplash) {
            ActivityMain_.intent(this).start();
        }
        finish();
    }
}
