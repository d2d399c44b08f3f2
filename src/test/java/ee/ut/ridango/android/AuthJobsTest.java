/*
 * Drives the sign-in screens of the app through its drawer. Each test starts from AppRun.reset and
 * a home activity for a region, types into fields of the current page, clicks buttons, and then
 * waits on AppRun.waitFor until a page class, a preference or a toast shows up. The view helpers
 * look up ids inside the fragment that AppRun.page returns, so they only work once the wanted page
 * is shown. Results are checked in three places: the page and drawer texts, the stored token and
 * e-mail preferences, and the files in the app's cache folder.
 */
package ee.ut.ridango.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import ee.ut.ridango.android.api.requests.GetCustomer;
import ee.ut.ridango.android.app.views.auth.FragmentLogin;
import ee.ut.ridango.android.app.views.auth.FragmentLostPassword;
import ee.ut.ridango.android.app.views.auth.FragmentPasswordRecovery;
import ee.ut.ridango.android.app.views.auth.FragmentRegister;
import ee.ut.ridango.android.app.views.auth.FragmentVerifyPhone;
import ee.ut.ridango.android.app.views.auth.FragmentVerifyPhoneSmsCode;
import ee.ut.ridango.android.app.views.main.FragmentHomeDashboard;
import ee.ut.ridango.android.app.views.terms.ActivityAcceptTerms_;
import ee.ut.ridango.android.app.views.transit.FragmentTransit;
import ee.ut.ridango.android.storage.CacheManager_;

/** J4-J8: log in, register, recover a password, log out and verify the phone, from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class AuthJobsTest {

    @Before
    public void setUp() {
        // Every test expects to start logged out, with nothing left from an earlier test.
        AppRun.reset();
    }
    /**
     * Looks only inside the current page's view, not the whole activity. If the fragment has no
     * view yet, getView returns null and the lookup throws.
     */
    private static View view(Activity activity, int id) {
        return AppRun.page(activity).getView().findViewById(id);
    }

    /**
     * The cast assumes the view with this id on the current page is a TextView or a subclass such
     * as EditText.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) view(activity, id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        view(activity, id).performClick();
        // Idling after the click lets the work the click queued run before the caller checks the
        // page.
        AppRun.idle();
    }

    /**
     * Unlike view, this searches the whole activity, where the drawer lives, so it works whatever
     * page is shown.
     */
    private static String drawerText(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The menu item is a compound view with its label in a child titleView. The label reads Log in
     * or Log out, and the tests use it to tell the login state.
     */
    private static String menuLoginLogoutText(Activity activity) {
        View item = activity.findViewById(R.id.menuItemLoginLogout);
        return ((TextView) item.findViewById(R.id.titleView)).getText().toString();
    }

    /** Opens the login page from the drawer and waits until the terms check shows the form. */
    private static void openLogin(Activity main) {
        main.findViewById(R.id.menuItemLoginLogout).performClick();
        // The page class alone is not enough, because callers type into the form right after this
        // returns, so its content must also be visible.
        AppRun.waitFor("login form", () -> AppRun.page(main) instanceof FragmentLogin
                && view(main, R.id.content).getVisibility() == View.VISIBLE);
    }

    /**
     * Does not wait after the click; each caller waits for the outcome it expects, whether a
     * toast, the terms screen or home.
     */
    private static void logIn(Activity main, String email, String password) {
        type(main, R.id.email, email);
        type(main, R.id.password, password);
        click(main, R.id.loginButton);
    }

    private static void waitForHome(Activity main, String email) {
        // Both conditions are needed, so the dashboard shown before the login does not count and
        // an e-mail stored for another user does not match.
        AppRun.waitFor("home after login of " + email, () -> AppRun.page(main) instanceof FragmentHomeDashboard
                && email.equals(AppRun.prefs().userEmail().get()));
        // Once home is shown, the token must be stored as well and the drawer header must show the
        // e-mail as the user name.
        assertTrue(AppRun.prefs().authToken().exists());
        assertEquals(email, drawerText(main, R.id.userName));
    }

    private static File cacheDir() {
        // j06 and j07 watch the JSON files in this folder to tell when a login has cached its data
        // or a logout has removed it.
        return new File(AppRun.context().getCacheDir(), "Ridango");
    }

    /** Registers through AppRun, then waits for the login that follows to reach the drawer. */
    private static void signUp(Activity main, String email, String password) {
        AppRun.signUp(email, password);
        // The tests that call this open drawer items next, so they wait until the menu label has
        // switched, not just until the prefs change.
        AppRun.waitFor("drawer of " + email, () -> "Log out".equals(menuLoginLogoutText(main)));
    }

    @Test
    public void j04LogIn() {
        // One login form takes three steps: a wrong password, the right one held up by the terms,
        // and the login finishing once the terms are accepted.
        Activity main = AppRun.home("1024");
        openLogin(main);

        logIn(main, "olle@example.com", "wrong");
        // A wrong password must show this toast and leave no token stored.
        AppRun.waitFor("wrong password toast", () -> "Wrong e-mail or password.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AppRun.prefs().authToken().exists());

        // Olle has not accepted the current terms: the 409 opens the accept-terms screen.
        logIn(main, "olle@example.com", "olle1234");
        ShadowActivity shadow = shadowOf(main);
        // The accept-terms screen is started for a result, so the test polls the shadow until such
        // a start is recorded.
        AppRun.waitFor("accept-terms screen", () -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        assertEquals(ActivityAcceptTerms_.class.getName(), request.intent.getComponent().getClassName());

        // Robolectric does not run the started activity by itself. The test builds it from the
        // same intent and accepts, then passes its result code and intent back to main, and only
        // then can the login go on.
        Activity terms = Robolectric.buildActivity(ActivityAcceptTerms_.class, request.intent).setup().get();
        terms.findViewById(R.id.acceptButton).performClick();
        // Accepting finishes the terms screen, and its result is then read from its shadow.
        assertTrue(terms.isFinishing());
        shadow.receiveResult(request.intent, shadowOf(terms).getResultCode(), shadowOf(terms).getResultIntent());

        waitForHome(main, "olle@example.com");
        assertEquals("Logged in", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j05RegisterAnAccount() {
        Activity main = AppRun.home("1024");
        openLogin(main);
        // registerButton is clicked twice: here on the login page to open the registration page,
        // and below on that page to submit.
        click(main, R.id.registerButton);
        assertTrue(AppRun.page(main) instanceof FragmentRegister);

        type(main, R.id.email, "j05@example.com");
        type(main, R.id.password, "j05pass1");
        type(main, R.id.password2, "j05pass1");
        // The terms box must be ticked and both passwords must match for the registration to go
        // through.
        click(main, R.id.termsCheckbox);
        click(main, R.id.registerButton);

        // The login that follows the registration passes only if the terms version went along.
        waitForHome(main, "j05@example.com");
    }

    @Test
    public void j06RecoverALostPassword() {
        // The region is set and the account is made without the UI, so the test begins with an
        // existing user.
        AppRun.prefs().regionId().put("1024");
        AppRun.signUp("j06@example.com", "old12345");
        // The login that follows the registration caches the cards last.
        AppRun.waitFor("login after registration", () -> new File(cacheDir(), "related_cards.json").exists());
        // Removing the token and e-mail makes the app treat the user as logged out while the
        // account stays registered.
        AppRun.prefs().authToken().remove();
        AppRun.prefs().userEmail().remove();
        Activity main = AppRun.home("1024");
        openLogin(main);

        click(main, R.id.lostPasswordButton);
        assertTrue(AppRun.page(main) instanceof FragmentLostPassword);
        type(main, R.id.email, "j06@example.com");
        click(main, R.id.requestPasswordButton);
        AppRun.waitFor("recovery page", () -> AppRun.page(main) instanceof FragmentPasswordRecovery);

        // The reset code is read from AppRun.stub by e-mail, as if the user had received it.
        type(main, R.id.verificationCode, AppRun.stub().passwordResetCode("j06@example.com"));
        type(main, R.id.password, "new12345");
        type(main, R.id.password2, "new12345");
        click(main, R.id.changePasswordButton);
        // After the change the app goes back to the login page, and its form must be visible again
        // before the new password is typed.
        AppRun.waitFor("login page after the change", () -> AppRun.page(main) instanceof FragmentLogin
                && view(main, R.id.content).getVisibility() == View.VISIBLE);
        assertEquals("Password changed", ShadowToast.getTextOfLatestToast());

        logIn(main, "j06@example.com", "new12345");
        waitForHome(main, "j06@example.com");
    }

    @Test
    public void j07LogOut() {
        Activity main = AppRun.home("1024");
        signUp(main, "j07@example.com", "j07pass1");
        // Reading the favourites here makes favorites.json exist, which the assertion two lines
        // down expects, so its removal can be checked.
        CacheManager_.getInstance_(AppRun.context()).readFavorites();
        File cache = cacheDir();
        assertTrue(new File(cache, "related_cards.json").exists());
        assertTrue(new File(cache, "favorites.json").exists());

        // When logged in, the same menu item that opened the login page logs out.
        main.findViewById(R.id.menuItemLoginLogout).performClick();
        AppRun.idle();

        assertFalse(AppRun.prefs().authToken().exists());
        assertFalse(AppRun.prefs().userEmail().exists());
        assertEquals("Not logged in", drawerText(main, R.id.userName));
        assertEquals("Log in", menuLoginLogoutText(main));
        assertTrue(AppRun.page(main) instanceof FragmentHomeDashboard);
        // The file name is passed as the assertion message, so a failure shows which file stayed.
        for (String name : new String[] {"related_cards.json", "countries.json", "favorites.json"}) {
            assertFalse(name, new File(cache, name).exists());
        }
        // Timetables must still open with nobody logged in.
        AppRun.tapTile(main, "Timetables");
        assertTrue(AppRun.page(main) instanceof FragmentTransit);
    }

    @Test
    public void j08VerifyMobilePhoneNumber() {
        Activity main = AppRun.home("1024");
        signUp(main, "j08@example.com", "j08pass1");
        // After sign-up, the drawer entry for verifying the phone is shown.
        assertEquals(View.VISIBLE, main.findViewById(R.id.verifyPhone).getVisibility());

        main.findViewById(R.id.verifyPhone).performClick();
        AppRun.idle();
        assertTrue(AppRun.page(main) instanceof FragmentVerifyPhone);
        // For region 1024 the prefix shown is + 372.
        assertEquals("+ 372", ((TextView) view(main, R.id.countryCodeText)).getText().toString());
        type(main, R.id.number, "5551234");
        click(main, R.id.verify);
        AppRun.waitFor("SMS code page", () -> AppRun.page(main) instanceof FragmentVerifyPhoneSmsCode);

        // The SMS code page reuses the number id for its code field.
        type(main, R.id.number, AppRun.stub().mobileCode("j08@example.com"));
        click(main, R.id.verify);
        AppRun.waitFor("home after verification", () -> AppRun.page(main) instanceof FragmentHomeDashboard);
        assertEquals("Phone number verified", ShadowToast.getTextOfLatestToast());
        // The stored number is 372 followed by 5551234, giving 3725551234 with the plus and space
        // dropped. It is read straight through GetCustomer and then awaited in the drawer, which
        // updates later.
        assertEquals("3725551234", GetCustomer.start(AppRun.context()).mobile);
        AppRun.waitFor("drawer shows the number", () -> "3725551234".equals(drawerText(main, R.id.verifyPhone)));
    }
}
