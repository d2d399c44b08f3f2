/*
 * Side menu that shows the user's email or a placeholder, hides entries the current region lacks,
 * and labels the login item and a phone-verification row by login state. Every tap becomes an
 * EventBus event for other code to act on. AndroidAnnotations injects prefs, cache, strings and
 * views; afterInject takes the default bus, and setupUser runs once the views are bound. For a
 * logged-in user with a region, getCustomer fetches the customer off the main thread after a 400
 * ms delay, and setPhoneText updates the verify row on the UI thread.
 */
package ee.ut.ridango.android.widgets;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.api.requests.GetCustomer;
import ee.ut.ridango.android.api.responses.CustomerResponse;
import ee.ut.ridango.android.app.models.countries.Region;
import ee.ut.ridango.android.storage.CacheManager;
import ee.ut.ridango.android.storage.RidangoPrefs_;
import ee.ut.ridango.android.util.Utils;
import ee.ut.ridango.android.util.events.LogoutEvent;
import ee.ut.ridango.android.util.events.OpenActivitySplashEvent;
import ee.ut.ridango.android.util.events.OpenFragmentBuyTicketsEvent;
import ee.ut.ridango.android.util.events.OpenFragmentFavoritesEvent;
import ee.ut.ridango.android.util.events.OpenFragmentJourneyPlannerEvent;
import ee.ut.ridango.android.util.events.OpenFragmentLoginEvent;
import ee.ut.ridango.android.util.events.OpenFragmentMyTicketsEvent;
import ee.ut.ridango.android.util.events.OpenFragmentRelatedCardsEvent;
import ee.ut.ridango.android.util.events.OpenFragmentTransitEvent;
import ee.ut.ridango.android.util.events.OpenInformationEvent;
import ee.ut.ridango.android.util.events.VerifyPhoneNrEvent;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.greenrobot.eventbus.EventBus;

@EViewGroup(R.layout.widget_drawer_menu)
public class DrawerMenu extends LinearLayout {

    @Pref
    RidangoPrefs_ prefs;
    @Bean
    CacheManager cache;

    @ViewById
    TextView userName;
    @ViewById
    TextView verifyPhone;
    @ViewById
    TextView version;
    @ViewById
    MenuItemView menuItemLoginLogout;
    @ViewById
    MenuItemView menuItemInformation;
    @ViewById
    LinearLayout timetablesWrapper;
    @ViewById
    LinearLayout journeyPlannerWrapper;
    @StringRes(R.string.menu_not_logged_in)
    String notLoggedInStr;
    @StringRes(R.string.logout)
    String logoutStr;
    @StringRes(R.string.log_in)
    String logIntStr;
    @StringRes(R.string.made_by_ridango)
    String madeByRidango;

    /**
     * Set in afterInject, which runs before the views and click listeners exist, so it is never
     * null when a handler fires.
     */
    EventBus bus;

    public DrawerMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @AfterInject
    public void afterInject() {
        bus = EventBus.getDefault();
    }

    @AfterViews
    public void setupUser() {
        // With no current region, both wrappers keep their layout visibility and the user is
        // handled as not logged in below.
        Region currentRegion = cache.getCurrentRegion();
        if (currentRegion != null) {
            timetablesWrapper.setVisibility(currentRegion.hasTimetables() ? VISIBLE : GONE);
            journeyPlannerWrapper.setVisibility(currentRegion.hasJourneyPlanner() ? VISIBLE : GONE);
        }
        menuItemInformation.setVisibility(View.VISIBLE);
        // The saved email is shown, or the not-logged-in text if the preference has no value.
        userName.setText(prefs.userEmail().getOr(notLoggedInStr));
        // Both a token and a region are required: with token present but region null, the verify
        // row is hidden and the item reads log in.
        if (loggedIn() && currentRegion != null) {
            getCustomer();
            verifyPhone.setVisibility(currentRegion.mobileVerificationEnabled() ? View.VISIBLE : View.GONE);
            menuItemLoginLogout.setText(logoutStr);
        } else {
            verifyPhone.setVisibility(View.GONE);
            menuItemLoginLogout.setText(logIntStr);
        }
        // Only the Gotland region gets the credit line, giving madeByRidango, a newline, then "ver
        // 1.9.2 ".
        String versionText = currentRegion != null && currentRegion.isGotland() ? madeByRidango + "\n": "";
        versionText += "ver 1.9.2 ";
        version.setText(versionText);
    }

    /**
     * Runs off the main thread after a 400 ms delay through the subclass override, so the network
     * call does not block drawing.
     */
    @Background(delay = 400)
    public void getCustomer() {
        CustomerResponse customer = GetCustomer.start(getContext());
        // A null response is passed on; setPhoneText then shows the verify prompt.
        setPhoneText(customer);
    }

    @UiThread
    public void setPhoneText(CustomerResponse customer) {
        // The background is rebuilt from the cache's UI color on every update.
        setVerifyBackgroundColor();
        // The number and the verified icon appear only for a non-null, non-empty mobile; otherwise
        // the row prompts the user to verify.
        if (customer != null && customer.mobile != null && !customer.mobile.isEmpty()) {
            verifyPhone.setText(customer.mobile);
            verifyPhone.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_verify_phone, 0, R.drawable.ic_verified, 0);
        } else {
            verifyPhone.setText(R.string.verify_phone_nr);
            verifyPhone.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_verify_phone, 0, 0, 0);
        }
    }

    private boolean loggedIn() {
        // An empty auth token means logged out; setupUser and the login click both decide by this.
        return !prefs.authToken().get().isEmpty();
    }

    @Click(R.id.menuItemBuyTickets)
    public void onBuyTicketsClicked() {
        bus.post(new OpenFragmentBuyTicketsEvent(null));
    }

    @Click(R.id.menuItemMyTickets)
    public void onMyTicketsClicked() {
        bus.post(new OpenFragmentMyTicketsEvent());

    }

    @Click(R.id.menuItemTimeTables)
    public void onTimeTablesClicked() {
        bus.post(new OpenFragmentTransitEvent());
    }

    @Click(R.id.menuItemFavorites)
    public void onFavoritesClicked() {
        bus.post(new OpenFragmentFavoritesEvent());
    }

    @Click(R.id.menuItemJourneyPlanner)
    public void onJourneyPlannerClicked() {
    bus.post(new OpenFragmentJourneyPlannerEvent());
    }

    @Click(R.id.menuItemSelectRegion)
    public void onSelectRegionClicked() {
        bus.post(new OpenActivitySplashEvent(OpenActivitySplashEvent.type_open_region_selection));
    }

    @Click(R.id.menuItemSelectLanguage)
    public void onSelectLanguageClicked() {
        bus.post(new OpenActivitySplashEvent(OpenActivitySplashEvent.type_open_language_selection));
    }

    @Click(R.id.menuItemYourCards)
    public void onYourCardsClicked() {
        bus.post(new OpenFragmentRelatedCardsEvent());
    }

    @Click(R.id.menuItemInformation)
    public void onInformationClicked() {
        bus.post(new OpenInformationEvent());
    }

    @Click(R.id.menuItemLoginLogout)
    public void onLoginLogoutClicked() {
        // The token is checked again at tap time, so the event follows the current login state
        // even if the label was set earlier.
        if (loggedIn()) {
            bus.post(new LogoutEvent());
        } else {
            bus.post(new OpenFragmentLoginEvent());
        }
    }

    @Click(R.id.verifyPhone)
    public void onVerifyPhoneClicked() {
        bus.post(new VerifyPhoneNrEvent());
    }

    private void setVerifyBackgroundColor() {
        // Both gradient stops use the same color, giving a solid fill, and the SRC_ATOP filter
        // tints it to that color again.
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR,
                new int[] {cache.getUiColor(), cache.getUiColor()});
        gradientDrawable.setCornerRadius(6f);
        gradientDrawable.setColorFilter(cache.getUiColor(), PorterDuff.Mode.SRC_ATOP);
        // setBackground exists from Jelly Bean on; older versions use setBackgroundDrawable.
        if (Utils.hasApiVersion(Build.VERSION_CODES.JELLY_BEAN)) {
            verifyPhone.setBackground(gradientDrawable);
        } else {
            verifyPhone.setBackgroundDrawable(gradientDrawable);
        }
    }
}
