/*
 * Acts as the app's single-screen host and navigation hub: fragments and widgets post events on
 * the default EventBus, and the @Subscribe handlers here swap fragments into
 * R.id.mainFragmentFrame through replaceFragment, some of them behind a login check. On startup
 * afterViews checks for cached countries and a stored region and hands control to the splash
 * screen when either is missing. The activity registers itself on the bus in onCreate and onResume
 * and unregisters in onStop, while the location manager is connected, started and stopped along
 * the same lifecycle. Shopping-cart state lives in the cart, Adyen and payment fragment fields
 * together with the cart timer widget; it is created when tickets are added and dropped as a whole
 * in removeShoppingCart.
 */
package ee.ut.ridango.android.app.views;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Spinner;
import android.widget.Toast;

import com.balysv.materialmenu.MaterialMenuDrawable;
import com.balysv.materialmenu.extras.toolbar.MaterialMenuIconToolbar;

import ee.ut.ridango.android.Config;
import ee.ut.ridango.android.R;
import ee.ut.ridango.android.adapters.RegionSpinnerAdapter;
import ee.ut.ridango.android.api.requests.GetValidTerms;
import ee.ut.ridango.android.api.responses.CountriesResponse;
import ee.ut.ridango.android.api.responses.ValidTermsResponse;
import ee.ut.ridango.android.app.models.countries.Country;
import ee.ut.ridango.android.app.models.countries.Language;
import ee.ut.ridango.android.app.models.countries.Region;
import ee.ut.ridango.android.app.presenters.MainPresenter;
import ee.ut.ridango.android.app.views.auth.FragmentLogin;
import ee.ut.ridango.android.app.views.auth.FragmentVerifyPhone;
import ee.ut.ridango.android.app.views.auth.FragmentVerifyPhoneSmsCode;
import ee.ut.ridango.android.app.views.buy.FragmentAdyen;
import ee.ut.ridango.android.app.views.buy.FragmentShoppingCart;
import ee.ut.ridango.android.app.views.buy.intercity.FragmentBuyIntercityTickets;
import ee.ut.ridango.android.app.views.buy.regular.FragmentBuyTickets;
import ee.ut.ridango.android.app.views.buy.regular.FragmentPaymentWebView;
import ee.ut.ridango.android.app.views.cards.FragmentAddRelatedCard;
import ee.ut.ridango.android.app.views.cards.FragmentRelatedCard;
import ee.ut.ridango.android.app.views.cards.FragmentRelatedCards;
import ee.ut.ridango.android.app.views.favorites.FragmentFavorites;
import ee.ut.ridango.android.app.views.journeyplanner.FragmentJourneyPlannerBase;
import ee.ut.ridango.android.app.views.main.FragmentHome;
import ee.ut.ridango.android.app.views.main.FragmentInformation;
import ee.ut.ridango.android.app.views.main.FragmentWebView;
import ee.ut.ridango.android.app.views.mytickets.FragmentMyTickets;
import ee.ut.ridango.android.app.views.splash.ActivitySplash;
import ee.ut.ridango.android.app.views.splash.ActivitySplash_;
import ee.ut.ridango.android.app.views.transit.FragmentMap;
import ee.ut.ridango.android.app.views.transit.FragmentRoute;
import ee.ut.ridango.android.app.views.transit.FragmentStation;
import ee.ut.ridango.android.app.views.transit.FragmentStationAllDepartures;
import ee.ut.ridango.android.app.views.transit.FragmentTransit;
import ee.ut.ridango.android.app.views.transit.FragmentTripDepartures;
import ee.ut.ridango.android.storage.CacheManager;
import ee.ut.ridango.android.util.Utils;
import ee.ut.ridango.android.util.events.AddAnotherTicketEvent;
import ee.ut.ridango.android.util.events.AddTicketsToShoppingCartEvent;
import ee.ut.ridango.android.util.events.CardSelectedEvent;
import ee.ut.ridango.android.util.events.CloseShoppingCartEvent;
import ee.ut.ridango.android.util.events.IntercityContinueToShoppingCartEvent;
import ee.ut.ridango.android.util.events.IntercityZoneSelectedEvent;
import ee.ut.ridango.android.util.events.LogoutEvent;
import ee.ut.ridango.android.util.events.OpenActivitySplashEvent;
import ee.ut.ridango.android.util.events.OpenFaqEvent;
import ee.ut.ridango.android.util.events.OpenFragmentAddCardEvent;
import ee.ut.ridango.android.util.events.OpenFragmentAdyenEvent;
import ee.ut.ridango.android.util.events.OpenFragmentBuyTicketsEvent;
import ee.ut.ridango.android.util.events.OpenFragmentFavoritesEvent;
import ee.ut.ridango.android.util.events.OpenFragmentHomeEvent;
import ee.ut.ridango.android.util.events.OpenFragmentJourneyPlannerEvent;
import ee.ut.ridango.android.util.events.OpenFragmentLoginEvent;
import ee.ut.ridango.android.util.events.OpenFragmentMyTicketsEvent;
import ee.ut.ridango.android.util.events.OpenFragmentRelatedCardsEvent;
import ee.ut.ridango.android.util.events.OpenFragmentTransitEvent;
import ee.ut.ridango.android.util.events.OpenInformationEvent;
import ee.ut.ridango.android.util.events.OpenIntercityFavoriteRoute;
import ee.ut.ridango.android.util.events.OpenPaymentEvent;
import ee.ut.ridango.android.util.events.OpenRouteEvent;
import ee.ut.ridango.android.util.events.OpenStationAllDeparturesEvent;
import ee.ut.ridango.android.util.events.OpenStationEvent;
import ee.ut.ridango.android.util.events.OpenTermsEvent;
import ee.ut.ridango.android.util.events.OpenTransitMapEvent;
import ee.ut.ridango.android.util.events.OpenTripDeparturesEvent;
import ee.ut.ridango.android.util.events.PhoneNumberVerifiedEvent;
import ee.ut.ridango.android.util.events.PhoneNumberVerifySentEvent;
import ee.ut.ridango.android.util.events.RemoveShoppingCartEvent;
import ee.ut.ridango.android.util.events.ShowColoredMessageEvent;
import ee.ut.ridango.android.util.events.UpdateRegionsEvent;
import ee.ut.ridango.android.util.events.UserLoggedInEvent;
import ee.ut.ridango.android.util.events.VerifyPhoneNrEvent;
import ee.ut.ridango.android.util.location.CurrentLocationManager;
import ee.ut.ridango.android.util.utils.ToastDisplayer;
import ee.ut.ridango.android.widgets.ColoredToast;
import ee.ut.ridango.android.widgets.DrawerLayout;
import ee.ut.ridango.android.widgets.DrawerMenu;
import ee.ut.ridango.android.widgets.ShoppingCartTimer;
import ee.ut.ridango.android.widgets.Toolbar;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ItemSelect;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import timber.log.Timber;

/**
 * AndroidAnnotations generates the subclass ActivityMain_, which injects the beans and views; that
 * is why the region restart launches ActivityMain_.class rather than this class.
 */
@EActivity(R.layout.activity_main)
public class ActivityMain extends BaseFragmentActivity {

	/**
	 * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
	 */
	private static final int PERMISSION_REQUEST_LOCATION = 100;

	/**
	 * The same default bus that onStop and onDestroy reach through EventBus.getDefault().
	 */
	private EventBus bus = EventBus.getDefault();

	/**
	 * Saved with the instance state, so a recreated activity does not add a second home fragment
	 * on top of the one the fragment manager restores.
	 */
	@InstanceState boolean firstStart = true;

	@Bean MainPresenter presenter;
	@Bean CacheManager cacheManager;
	@Bean CurrentLocationManager locationManager;
	@Bean RegionSpinnerAdapter regionSpinnerAdapter;
	@Bean ToastDisplayer toastDisplayer;

	@ViewById Toolbar toolbar;
	@ViewById DrawerLayout drawerLayout;
	@ViewById DrawerMenu drawerMenu;
	@ViewById ShoppingCartTimer shoppingCartTimer;
	@ViewById Spinner regionSpinner;
	@ViewById ColoredToast coloredToast;

	/**
	 * Created in setupToolbar and handed to both the toolbar and the drawer layout, so both drive
	 * one icon.
	 */
	private MaterialMenuIconToolbar materialMenuIcon;

	//Fragments
	private FragmentHome fragmentHome;
	/**
	 * Keeping these instances lets handlers test isVisible and reuse a screen. The ones built in
	 * afterInject live as long as the activity, while the buy-ticket fragments are rebuilt on each
	 * openFragmentBuyTickets call.
	 */
	private FragmentBuyTickets fragmentBuyTickets;
	private FragmentBuyIntercityTickets fragmentBuyIntercityTickets;
	/**
	 * A null cart field means no cart is active; removeShoppingCart nulls this field and the two
	 * payment fields together.
	 */
	private FragmentShoppingCart fragmentShoppingCart;
	private FragmentAdyen fragmentAdyen;
	private FragmentPaymentWebView fragmentPayment;
	private FragmentTransit fragmentTransit;
	private FragmentRoute fragmentRoute;
	private FragmentTripDepartures fragmentTripDepartures;
	private FragmentJourneyPlannerBase fragmentJourneyPlannerBase;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Orientation is locked to portrait only outside debug builds.
		if (!Config.isDebug()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		// onResume registers again, and EventBus rejects a second registration of the same
		// subscriber, so every register call here is guarded.
		if (!bus.isRegistered(this)) {
			bus.register(this);
		}
	}

	/**
	 * Offers a shortcut to this app's system settings page; used when Android says a rationale
	 * should be shown and when the location request is refused.
	 */
	private void showPermissionRationale() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.title_permission_required);
		builder.setMessage(R.string.text_for_better_journey_planning_application_needs_access);
		builder.setPositiveButton(R.string.btn_settings, (dialog, which) -> {
			Intent intent = new Intent(
					android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
					Uri.parse("package:" + getPackageName())
			);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		});
		builder.setNegativeButton(R.string.cancel, (dialog, which) -> {
			dialog.dismiss();
		});
		builder.create().show();

	}

	/**
	 * Runs once the beans are injected but before the views exist. The home fragment is built with
	 * the region that is current at that moment; a region change restarts the activity, so it
	 * never goes stale.
	 */
	@AfterInject
	void afterInject() {
		fragmentHome = FragmentHome.createInstance(cacheManager.getCurrentRegion());
		fragmentTransit = FragmentTransit.createInstance();
		fragmentRoute = FragmentRoute.createInstance();
		fragmentBuyTickets = FragmentBuyTickets.createInstance();
		fragmentTripDepartures = FragmentTripDepartures.createInstance();
		fragmentJourneyPlannerBase = FragmentJourneyPlannerBase.createInstance();

	}

	@AfterViews
	void afterViews() {

		CountriesResponse countriesResponse = cacheManager.readCountriesResponse();
		boolean hasRegion = prefs.regionId().exists();
		boolean hasLanguage = prefs.languageCode().exists();
		// Without cached countries or a chosen region this screen cannot be built, so control goes
		// to the splash screen, which asks only for the region when a language is already stored.
		if (countriesResponse == null || !hasRegion) {
			launchSplashActivity(true, hasLanguage ? OpenActivitySplashEvent.type_open_region_selection : OpenActivitySplashEvent.type_open_language_and_region_selection);
		} else {
			// The stored language is sent to the server only for a logged-in user, because it
			// needs a token.
			if (hasLanguage && prefs.authToken().exists()) {
				presenter.postUserLanguage(prefs.languageCode().get());
			}
			setupToolbar();
			setupRegionSpinner();
			drawerMenu.setupUser();
			// Only the very first creation adds the home fragment; later screens are swapped in
			// with replaceFragment.
			if (firstStart) {
				Utils.addFragment(getSupportFragmentManager(), R.id.mainFragmentFrame, fragmentHome);
				firstStart = false;
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Region settings are refreshed on every start, not just on creation.
		presenter.refreshRegionSettings();

		// The location client connects here only when both permissions are already granted;
		// otherwise onRequestPermissionsResult connects it once the user grants them.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
			ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

			locationManager.connectApiClient();

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		locationManager.start();
		// The toolbar subscribes to the bus only while the activity is in the foreground and is
		// removed again in onStop.
		if (!bus.isRegistered(toolbar)) {
			bus.register(toolbar);
		}
		if (!bus.isRegistered(this)) {
			bus.register(this);
		}

		// The cart timer can run out while the activity is paused. Posting a time-out sends it
		// through closeShoppingCart, which goes home if a cart or payment screen is showing and
		// then drops the cart.
		if (shoppingCartTimer.getVisibility() == View.VISIBLE && shoppingCartTimer.isFinished()) {
			bus.post(new CloseShoppingCartEvent(CloseShoppingCartEvent.ACTION_TIMEOUT));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		locationManager.stop();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Both subscribers leave the bus here, so events posted while the activity is stopped do
		// not reach it until onResume registers them again.
		locationManager.disconnectApiClient();
		EventBus.getDefault().unregister(this);
		EventBus.getDefault().unregister(toolbar);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Finished in onCreate, this activity is destroyed without onStop.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Clears the cache with the flag false, passes the "splash" flag and the event type to the
	 * splash screen, and finishes this activity so Back cannot return to a screen without a
	 * region. Startup checks pass isSplash true; OpenActivitySplashEvent passes false.
	 */
	public void launchSplashActivity(boolean isSplash, int eventType) {
		cacheManager.clearAll(false);
		Intent splashIntent = new Intent(ActivityMain.this, ActivitySplash_.class);
		splashIntent.putExtra("splash", isSplash);
		splashIntent.putExtra(ActivitySplash.EXTRA_EVENT_TYPE, eventType);
		startActivity(splashIntent);
		finish();
	}

	@Subscribe
	public void updateRegionsInSpinner(UpdateRegionsEvent event) {
		setupRegionSpinner();
	}

	private void setupToolbar() {
		// The anonymous subclass tells the icon which view id holds the toolbar.
		materialMenuIcon = new MaterialMenuIconToolbar(this, Color.WHITE, MaterialMenuDrawable.Stroke.THIN) {
			@Override
			public int getToolbarViewId() {
				return R.id.toolbar;
			}
		};
		// Turns off the icon's touch feedback drawing.
		materialMenuIcon.setNeverDrawTouch(true);

		toolbar.setMaterialIcon(materialMenuIcon);
		// The toolbar itself serves as the navigation click listener and drives the drawer it is
		// given here.
		toolbar.setDrawerLayout(drawerLayout);
		toolbar.setNavigationOnClickListener(toolbar);
		drawerLayout.setMenuIcon(materialMenuIcon);
	}

	private void setupRegionSpinner() {
		// Returns quietly if the views or the adapter are not bound yet, for example when an
		// UpdateRegionsEvent arrives early.
		if (regionSpinner == null || regionSpinnerAdapter == null) {
			return;
		}
		CountriesResponse countriesResponse = cacheManager.readCountriesResponse();
		Country current = countriesResponse.getCountryById(prefs.countryId().get());
		// A stored country id that is no longer in the cached response sends the user back to
		// choose both language and region.
		if (current == null) {
			launchSplashActivity(true, OpenActivitySplashEvent.type_open_language_and_region_selection);
			return;
		}
		ArrayList<Region> regions = current.getRegions();
		regionSpinnerAdapter.clear();
		regionSpinnerAdapter.addItems(regions);
		regionSpinner.setAdapter(regionSpinnerAdapter);
		Region currentRegion = current.getRegionById(prefs.regionId().get());
		// Setting the selection can fire onRegionSelect, which ignores it because the id matches
		// the stored region.
		regionSpinner.setSelection(regions.indexOf(currentRegion));
	}

	@ItemSelect(R.id.regionSpinner)
	public void onRegionSelect(boolean selected, Region region) {
		if (!region.id.equals(prefs.regionId().get())) {
			prefs.regionId().put(region.id);
			prefs.regionName().put(region.name);
			cacheManager.clearAll(false);
			startActivity(new Intent(this, ActivityMain_.class));
			overridePendingTransition(0, 0);
			finish();
		}
	}

	@Subscribe
	public void onLogoutClicked(LogoutEvent e) {
		prefs.authToken().remove();
		prefs.userEmail().remove();
		prefs.bronEmail().remove();
		cacheManager.clearAll(true);
		drawerMenu.setupUser();
		removeShoppingCart(null);
		clearAndOpenHome();
	}

	@Subscribe
	public void openActivitySplash(OpenActivitySplashEvent e) {
		launchSplashActivity(false, e.getType());
	}

	/**
	 * Goes through the login check, so without a stored token the login screen opens instead of
	 * the cards list.
	 */
	@Subscribe
	public void openFragmentRelatedCards(OpenFragmentRelatedCardsEvent e) {
		replaceFragmentIfLoggedIn(FragmentRelatedCards.createInstance(255));
	}

	@Subscribe
	public void openFragmentMyTickets(OpenFragmentMyTicketsEvent e) {
		clearAndOpenHome();
		replaceFragmentIfLoggedIn(FragmentMyTickets.createInstance());
	}

	@Subscribe
	public void openFragmentHome(OpenFragmentHomeEvent e) {
		clearAndOpenHome();
	}

	/**
	 * Many handlers call this first so the next screen sits directly on top of home. Example: with
	 * the stack Home, Transit, Route, everything is popped, and a following replaceFragment(X,
	 * true) gives Home, X. popBackStackImmediate throws IllegalStateException once state is saved;
	 * that is logged and the method carries on. When home is already showing, only the drawer is
	 * closed.
	 */
	private void clearAndOpenHome() {
		try {
			getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		} catch (IllegalStateException ex) {
			ex.printStackTrace();
		}

		if (!fragmentHome.isVisible()) {
			// Home is swapped in without a back-stack entry, so it is the base of the stack.
			replaceFragment(fragmentHome, false);
		} else {
			drawerLayout.closeDrawers();
		}
	}

	@Subscribe
	public void openFragmentAddRelatedCard(OpenFragmentAddCardEvent e) {
		replaceFragmentIfLoggedIn(FragmentAddRelatedCard.createInstance(false));
	}

	@Subscribe
	public void openFragmentBuyTickets(OpenFragmentBuyTicketsEvent event) {
		// If either buy screen is already showing, the drawer closes and nothing is rebuilt.
		if (Utils.isVisible(fragmentBuyTickets) || Utils.isVisible(fragmentBuyIntercityTickets)) {
			drawerLayout.closeDrawers();
			return;
		}
		clearAndOpenHome();
		Region currentRegion = cacheManager.getCurrentRegion();
		// Intercity regions get the intercity purchase screen; other regions get the regular one
		// filtered by the event's product group, which is null when addAnotherTicketToShoppingCart
		// opens it.
		if (currentRegion.isIntercityRegion()) {
			fragmentBuyIntercityTickets = FragmentBuyIntercityTickets.createInstance();
			replaceFragmentIfLoggedIn(fragmentBuyIntercityTickets);
		} else {
			fragmentBuyTickets = FragmentBuyTickets.createInstance();
			fragmentBuyTickets.setProductGroup(event.group);
			replaceFragmentIfLoggedIn(fragmentBuyTickets);
		}
	}

	@Subscribe
	public void openIntercityRouteFromFavorites(OpenIntercityFavoriteRoute e) {
		// When the intercity screen is open, the favorite's zones are fed to it as a
		// zone-selection event instead of rebuilding it; otherwise a new screen is created with
		// the zones preset behind the login check.
		if (fragmentBuyIntercityTickets != null && fragmentBuyIntercityTickets.isVisible()) {
			IntercityZoneSelectedEvent event = new IntercityZoneSelectedEvent(e.favorite.startZone, e.favorite.endZone);
			fragmentBuyIntercityTickets.onIntercityZoneSelectedEvent(event);
		} else {
			clearAndOpenHome();
			fragmentBuyIntercityTickets = FragmentBuyIntercityTickets.createInstance(e.favorite.startZone, e.favorite.endZone);
			replaceFragmentIfLoggedIn(fragmentBuyIntercityTickets, true);
		}
	}

	@Subscribe
	public void openFragmentFavorites(OpenFragmentFavoritesEvent event) {
		clearAndOpenHome();
		// Favorites opens without the login check.
		replaceFragment(FragmentFavorites.createInstance(), true);
	}

	@Subscribe
	public void openFragmentLogin(OpenFragmentLoginEvent e) {
		replaceFragment(FragmentLogin.createInstance(), true);
	}

	@Subscribe
	public void onUserLoggedIn(UserLoggedInEvent event) {
		// Refreshes the drawer's user section and returns home, so the screen that led to login is
		// not reopened.
		drawerMenu.setupUser();
		clearAndOpenHome();
	}

	@Subscribe
	public void onCardSelected(CardSelectedEvent e) {
		replaceFragment(FragmentRelatedCard.createInstance(e.card), true);
	}

	@Subscribe
	public void closeShoppingCart(CloseShoppingCartEvent event) {

		// A payment failure pops the stack up to and including the cart fragment's tag; a time-out
		// goes home only if a cart or payment page is visible.
		switch (event.getAction()) {
			case CloseShoppingCartEvent.ACTION_OPEN_HOME:
				clearAndOpenHome();
				break;
			case CloseShoppingCartEvent.ACTION_PAYMENT_SUCCESS:
				// Success opens My tickets through the bus, which lands in openFragmentMyTickets
				// on this same activity.
				bus.post(new OpenFragmentMyTicketsEvent());
				break;
			case CloseShoppingCartEvent.ACTION_PAYMENT_FAILURE:
				getSupportFragmentManager().popBackStackImmediate(fragmentShoppingCart.getTag(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
				break;
			case CloseShoppingCartEvent.ACTION_TIMEOUT:
				if ((fragmentShoppingCart != null && fragmentShoppingCart.isVisible()) ||
					(fragmentAdyen != null && fragmentAdyen.isVisible()) ||
					(fragmentPayment != null && fragmentPayment.isVisible())) {
					clearAndOpenHome();
				}
				break;
			default:
				break;
		}
		// Every action, including unknown ones, ends by dropping the cart state and hiding the
		// timer.
		removeShoppingCart(null);
	}

	@Subscribe
	public void removeShoppingCart(RemoveShoppingCartEvent e) {
		if (fragmentShoppingCart != null || fragmentAdyen != null || fragmentPayment != null) {
			fragmentShoppingCart = null;
			fragmentAdyen = null;
			fragmentPayment = null;
			shoppingCartTimer.setVisibility(View.GONE);
			shoppingCartTimer.finishTimer();
		}
	}

	@Subscribe
	public void addTicketsToShoppingCart(AddTicketsToShoppingCartEvent event) {
		// Only the first add creates the cart and starts the countdown; later adds reuse the same
		// fragment, so tickets pile up in one cart with one deadline.
		if (fragmentShoppingCart == null) {
			fragmentShoppingCart = FragmentShoppingCart.createInstance();
			shoppingCartTimer.startTimer();
		}
		replaceFragment(fragmentShoppingCart, true);
		// The ticket is passed after the cart fragment has been handed to the fragment manager.
		fragmentShoppingCart.addTicket(event.getParams());
		shoppingCartTimer.setVisibility(View.VISIBLE);
	}

	@Subscribe
	public void addAnotherTicketToShoppingCart(AddAnotherTicketEvent e) {
		// If a buy screen is on the back stack, the default back behaviour pops back to it,
		// skipping this class's drawer and payment checks in onBackPressed. Otherwise a fresh buy
		// screen opens with no product group.
		if (Utils.hasBackstack(fragmentBuyIntercityTickets) || Utils.hasBackstack(fragmentBuyTickets)) {
			super.onBackPressed();
		} else {
			openFragmentBuyTickets(new OpenFragmentBuyTicketsEvent(null));
		}
	}

	@Subscribe
	public void onContinueToIntercityShoppingCart(IntercityContinueToShoppingCartEvent e) {
		if (fragmentShoppingCart == null) {
			fragmentShoppingCart = FragmentShoppingCart.createInstance();
			shoppingCartTimer.startTimer();
		}
		// Stores the server cart id on the fragment, where getShoppingCartId later reads it.
		fragmentShoppingCart.cartId = e.cartId;
		replaceFragment(fragmentShoppingCart, true);
		shoppingCartTimer.setVisibility(View.VISIBLE);
	}

	@Subscribe
	public void openFragmentAdyenPayment(OpenFragmentAdyenEvent event) {
		// Kept in a field so onBackPressed can ask it for confirmation and a time-out can tell
		// that it is showing.
		fragmentAdyen = FragmentAdyen.createInstance(event.cartId, event.id);
		replaceFragment(fragmentAdyen, true);
	}

	@Subscribe
	public void openPayment(OpenPaymentEvent event) {
		fragmentPayment = FragmentPaymentWebView.createInstance(event.cartId, event.paymentMethod);
		replaceFragment(fragmentPayment, true);
	}

	@Subscribe
	public void openFragmentTransit(OpenFragmentTransitEvent event) {
		if (Utils.isVisible(fragmentTransit)) {
			drawerLayout.closeDrawers();
			return;
		}
		clearAndOpenHome();

		Region currentRegion = cacheManager.getCurrentRegion();
		// Tallinn shows an external timetable page in the current language; every other region
		// reuses the transit fragment.
		if (Region.isTallinn(currentRegion)) {
			replaceFragment(FragmentWebView.createInstance(getString(R.string.title_timetables),
				Config.getTallinnScheduleUrl(Language.getCurrent())), true);
		} else {
			replaceFragment(fragmentTransit, true);
		}
	}

	@Subscribe
	public void onOpenRoute(OpenRouteEvent event) {
		// Route and trip departures reuse one instance each and get new data through a setter,
		// while station screens are created new every time.
		fragmentRoute.setRoute(event.route);
		replaceFragment(fragmentRoute, true);
	}

	@Subscribe
	public void onOpenStation(OpenStationEvent event) {
		FragmentStation fragment = FragmentStation.createInstance();
		fragment.setTransitStop(event.stop, event.route, event.trip);
		replaceFragment(fragment, true);
	}

	@Subscribe
	public void onOpenStationAllDepartures(OpenStationAllDeparturesEvent event) {
		FragmentStationAllDepartures fragment = FragmentStationAllDepartures.createInstance();
		fragment.setStop(event.stop);
		replaceFragment(fragment, true);
	}

	@Subscribe
	public void onOpenTripDepartures(OpenTripDeparturesEvent event) {
		fragmentTripDepartures.setTrip(event.trip);
		replaceFragment(fragmentTripDepartures, true);
	}

	@Subscribe
	public void onTransitMap(OpenTransitMapEvent event) {
		replaceFragment(FragmentMap.createInstance(event.url), true);
	}

	@Subscribe
	public void onOpenInformation(OpenInformationEvent event) {
		replaceFragment(FragmentInformation.createInstance(), true);
	}

	@Subscribe
	public void onOpenTerms(OpenTermsEvent e) {
		checkTerms();
	}

	@Background
	public void checkTerms() {
		ValidTermsResponse response = GetValidTerms.start(this);
		if (response != null) {
			openTerms(response);
		}
	}

	@UiThread
	public void openTerms(ValidTermsResponse response) {
		// The URL depends on the current region, language code and valid-terms response. A region
		// with no terms URL is only logged, and no screen opens.
		String termsUrl = Config.getTermsUrl(cacheManager.getCurrentRegion(), getLanguageCode(), response);
		if (TextUtils.isEmpty(termsUrl)) {
			Timber.w("onOpenTerms called for region without a terms url");
			return;
		}
		replaceFragment(FragmentWebView.createInstance(getString(R.string.terms_and_conditions), termsUrl), true);
	}

	@Subscribe
	public void onOpenFaq(OpenFaqEvent e) {
		String faqUrl = Config.getFaqUrl(cacheManager.getCurrentRegion(), getLanguageCode());
		if (TextUtils.isEmpty(faqUrl)) {
			Timber.e("onOpenFaq empty url for current region");
			return;
		}
		replaceFragment(FragmentWebView.createInstance(getString(R.string.title_faq), faqUrl), true);
	}

	private String getLanguageCode() {
		// English is the fallback when no language has been stored.
		return prefs.languageCode().getOr("en");
	}

	@Subscribe
	public void onOpenJourneyPlanner(OpenFragmentJourneyPlannerEvent event) {
		// The permission request does not stop navigation: the planner opens whether or not access
		// is granted, and the grant result arrives later in onRequestPermissionsResult.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
			ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
				showPermissionRationale();
			} else {
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
						Manifest.permission.ACCESS_COARSE_LOCATION},
					PERMISSION_REQUEST_LOCATION
				);
			}
		}

		// If the planner is already showing, only the drawer is closed.
		if (fragmentJourneyPlannerBase.isVisible()) {
			drawerLayout.closeDrawers();
			return;
		}
		locationManager.checkLocationSettings();
		clearAndOpenHome();
		replaceFragment(fragmentJourneyPlannerBase, true);
	}

	@Subscribe
	public void onVerifyPhone(VerifyPhoneNrEvent event) {
		replaceFragment(FragmentVerifyPhone.createInstance(), true);
	}

	@Subscribe
	public void onVerifyPhoneCodeSent(PhoneNumberVerifySentEvent event) {
		replaceFragment(FragmentVerifyPhoneSmsCode.createInstance(event.phone), true);
	}

	@Subscribe
	public void onPhoneNumberVerified(PhoneNumberVerifiedEvent event) {
		Toast.makeText(this, R.string.phone_number_verified, Toast.LENGTH_SHORT).show();
		drawerMenu.getCustomer();
		clearAndOpenHome();
		// A visible timer means a cart is active, so after verification the cart is reopened the
		// same way a tap on the timer does it.
		if (shoppingCartTimer.getVisibility() == View.VISIBLE) {
			onShoppingCardTimerClicked();
		}
	}

	@Subscribe
	public void showColoredToast(ShowColoredMessageEvent event) {
		coloredToast.show(event.type, event.message);
	}

	public void replaceFragment(Fragment fragment, boolean addToBackStack) {
		// Every navigation closes the drawer before swapping the fragment.
		drawerLayout.closeDrawers();
		Utils.replaceFragment(getSupportFragmentManager(), R.id.mainFragmentFrame, fragment, addToBackStack);
	}

	public void replaceFragmentIfLoggedIn(Fragment fragment){
		replaceFragmentIfLoggedIn(fragment, true);
	}

	private void replaceFragmentIfLoggedIn(Fragment fragment, boolean addToBackStack) {
		// Without a token, the login screen takes the place of the requested one with the same
		// back-stack flag. The requested fragment is discarded, and after login onUserLoggedIn
		// goes home rather than back to it.
		if (!prefs.authToken().exists()) {
			replaceFragment(FragmentLogin.createInstance(), addToBackStack);
		} else {
			replaceFragment(fragment, addToBackStack);
		}
	}

	@Click(R.id.shoppingCartTimer)
	public void onShoppingCardTimerClicked() {
		// Does nothing when no cart exists or the cart is already on screen.
		if (fragmentShoppingCart != null && !fragmentShoppingCart.isVisible()) {
			replaceFragment(fragmentShoppingCart, true);
		}
	}

	@Override
	public void onBackPressed() {
		// Checks run in order: an open drawer closes first. The buy and journey-planner screens
		// then get a chance to pop their own inner stacks; their popBackstack returns true when it
		// has handled the press. Payment screens ask for confirmation instead of leaving, and only
		// then does the default behaviour run.
		if (drawerLayout.isDrawerOpen(drawerMenu)) {
			drawerLayout.closeDrawers();
		} else if (Utils.isVisible(fragmentBuyTickets) && fragmentBuyTickets.popBackstack()) {
			// fragment handled back press
		} else if (Utils.isVisible(fragmentBuyIntercityTickets) && fragmentBuyIntercityTickets.popBackstack()) {
			// fragment handled back press
		} else if (Utils.isVisible(fragmentJourneyPlannerBase) && fragmentJourneyPlannerBase.popBackstack()) {
			// fragment handled back press
		} else if (Utils.isVisible(fragmentAdyen)) {
			fragmentAdyen.confirmBackPressed();
		} else if (Utils.isVisible(fragmentPayment)) {
			fragmentPayment.confirmBackPressed();
		} else {
			try {
				super.onBackPressed();
			} catch (IllegalStateException e) {
				// If the default back handling throws IllegalStateException, the stack is cleared
				// to home instead.
				clearAndOpenHome();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every activity result is also passed to the location manager after the superclass,
		// whatever the request code.
		locationManager.onActivityResult(requestCode, resultCode, data);
	}

	public Toolbar getToolbar() {
		return toolbar;
	}

	public FragmentShoppingCart getFragmentShoppingCart() {
		return fragmentShoppingCart;
	}

	public String getShoppingCartId() {
		// Null when no cart is active; otherwise the id stored by
		// onContinueToIntercityShoppingCart, if any.
		return fragmentShoppingCart != null ? fragmentShoppingCart.cartId : null;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		switch (requestCode) {
			case PERMISSION_REQUEST_LOCATION: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					locationManager.connectApiClient();
				} else {
					showPermissionRationale();
				}
			}
		}
	}

}
