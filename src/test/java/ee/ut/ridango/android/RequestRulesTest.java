/*
 * Exercises the static start methods of the request classes, using Robolectric's connectivity and
 * toast shadows, and checks both the return value and the toast shown. A failed request is
 * expected to return null and show a translated message, which toast() reads after idling the main
 * looper. Error translation is checked directly on hand-built RetrofitError objects, and the
 * e-mail validator on literal strings.
 */
package ee.ut.ridango.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import ee.ut.ridango.android.api.requests.AbstractRequest;
import ee.ut.ridango.android.api.requests.GetRelatedCards;
import ee.ut.ridango.android.api.requests.GetValidTerms;
import ee.ut.ridango.android.api.requests.PostLostPassword;
import ee.ut.ridango.android.util.utils.FieldValidator;

import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/** The request layer's offline and error paths, the 401 rule of the cards request, the e-mail check. */
@RunWith(RobolectricTestRunner.class)
public class RequestRulesTest {

    private Context context;

    @Before
    public void setUp() {
        // Resets shared app state so that prefs left by earlier tests, such as a stored token,
        // cannot change the outcomes here.
        AppRun.reset();
        context = AppRun.context();
    }

    /**
     * Idles first so that a toast posted to the main looper has been shown before the latest one
     * is read.
     */
    private static String toast() {
        AppRun.idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void offlineRequestSendsNothingReturnsNullAndSaysSo() {
        String email = "rules-offline@example.com";
        AppRun.prefs().regionId().put("1024");
        AppRun.signUp(email, "offline1");
        // Waits for the cached related_cards.json as the sign that sign-up has logged in, before
        // the network is switched off.
        AppRun.waitFor("login after registration",
                () -> new File(new File(context.getCacheDir(), "Ridango"), "related_cards.json").exists());
        HashMap<String, String> lost = new HashMap<>();
        lost.put("type", "lost");
        lost.put("email", email);
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // A disconnected network and no active network both stop the request: each call returns
        // null, and the server holds no reset code for the e-mail, so nothing was sent.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertNull(PostLostPassword.start(context, lost));
        assertEquals("No network connection", toast());
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertNull(PostLostPassword.start(context, lost));
        assertNull(AppRun.stub().passwordResetCode(email));

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Once the network is connected again, the same request succeeds and the server now holds
        // a code for the e-mail.
        assertNotNull(PostLostPassword.start(context, lost));
        assertNotNull(AppRun.stub().passwordResetCode(email));
    }

    private static RetrofitError httpError(String body) {
        String url = "http://127.0.0.1/api/v1/x";
        // Builds a 400 response whose JSON body is only a quoted error key, the form that
        // findErrorTranslation is given here.
        return RetrofitError.httpError(url, new Response(url, 400, "Bad Request", Collections.<Header>emptyList(),
                new TypedByteArray("application/json", body.getBytes(StandardCharsets.UTF_8))), null, null);
    }

    @Test
    public void apiErrorKeyIsTranslatedUnknownKeyIsUnknownErrorAndNoBodyIsNetworkError() {
        AppRun.prefs().regionId().put("9999");
        // The unknown region 9999 makes the request fail with the region message and return null.
        assertNull(GetValidTerms.start(context));
        assertEquals("This region is not available.", toast());

        // A known key maps to its translated text. An unknown key or an empty body gives Unknown
        // error, while a network error or a null error gives Network error.
        assertEquals("Wrong e-mail or password.", AbstractRequest.findErrorTranslation(context, httpError("\"error_wrong_password\"")));
        assertEquals("Unknown error", AbstractRequest.findErrorTranslation(context, httpError("\"error_no_such_key\"")));
        assertEquals("Unknown error", AbstractRequest.findErrorTranslation(context, httpError("")));
        assertEquals("Network error", AbstractRequest.findErrorTranslation(context,
                RetrofitError.networkError("http://127.0.0.1/", new IOException("refused"))));
        assertEquals("Network error", AbstractRequest.findErrorTranslation(context, null));
    }

    @Test
    public void relatedCardsDropTheTokenOnlyOn401() {
        AppRun.prefs().authToken().put("stale-token");
        // A failure other than 401, here the unknown region, keeps the stored token. Only the 401
        // returned for the stale token in region 1024 removes it and asks the user to log in.
        AppRun.prefs().regionId().put("9999");
        assertNull(GetRelatedCards.start(context));
        assertEquals("This region is not available.", toast());
        assertTrue(AppRun.prefs().authToken().exists());

        AppRun.prefs().regionId().put("1024");
        assertNull(GetRelatedCards.start(context));
        assertEquals("Please log in again.", toast());
        assertFalse(AppRun.prefs().authToken().exists());
    }

    @Test
    public void emailCheckAcceptsOnlyCompleteAddresses() {
        // Dots and a plus before the @ are accepted. A missing @, a domain without a dot, a
        // trailing space, an inner space, null and empty all fail.
        assertTrue(FieldValidator.isValidEmail("j05.x+y@mail.example.com"));
        assertFalse(FieldValidator.isValidEmail(null));
        assertFalse(FieldValidator.isValidEmail(""));
        assertFalse(FieldValidator.isValidEmail("j05example.com"));
        assertFalse(FieldValidator.isValidEmail("j05@example"));
        assertFalse(FieldValidator.isValidEmail("j05@example.com "));
        assertFalse(FieldValidator.isValidEmail("j 05@example.com"));
    }
}
