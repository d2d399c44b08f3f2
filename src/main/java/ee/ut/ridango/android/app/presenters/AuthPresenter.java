/*
 * Handles login, registration, password reset and terms acceptance against the auth API, and
 * reports results through toasts, preferences and EventBus events. The public entry points write
 * into the shared requestParams map under its lock, and requests are sent from a copy taken under
 * that lock. A successful auth or terms acceptance stores the token and email in preferences.
 * After registration it logs in again with the same credentials; a login requests related cards
 * and posts UserLoggedInEvent. Server errors arrive through the two listener callbacks, because
 * the presenter passes itself to the requests.
 */
package ee.ut.ridango.android.app.presenters;

import android.content.Context;
import android.text.TextUtils;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.api.requests.GetRelatedCards;
import ee.ut.ridango.android.api.requests.GetValidTerms;
import ee.ut.ridango.android.api.requests.PostAcceptTerms;
import ee.ut.ridango.android.api.requests.PostAuthenticate;
import ee.ut.ridango.android.api.requests.PostLostPassword;
import ee.ut.ridango.android.api.responses.AcceptTermsResponse;
import ee.ut.ridango.android.api.responses.AuthErrorResponse;
import ee.ut.ridango.android.api.responses.AuthResponse;
import ee.ut.ridango.android.api.responses.ValidTermsResponse;
import ee.ut.ridango.android.storage.CacheManager;
import ee.ut.ridango.android.storage.RidangoPrefs_;
import ee.ut.ridango.android.util.events.AuthTermsErrorEvent;
import ee.ut.ridango.android.util.events.OpenFragmentLoginEvent;
import ee.ut.ridango.android.util.events.TermsFetchedEvent;
import ee.ut.ridango.android.util.events.UserLoggedInEvent;
import ee.ut.ridango.android.util.events.VerificationCodeSentEvent;
import ee.ut.ridango.android.util.utils.ToastDisplayer;

import java.util.HashMap;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.greenrobot.eventbus.EventBus;

@EBean
public class AuthPresenter implements PostAuthenticate.RequestErrorListener, PostAcceptTerms.RequestErrorListener {

    private static final String KEY_TYPE = "type";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_REGION_ID = "region_mask";
    private static final String KEY_LANGUAGE_CODE = "lang";

    private static final String TYPE_CUSTOMER = "customer";
    private static final String TYPE_REGISTER = "register";
    private static final String TYPE_LOST = "lost";
    private static final String TYPE_SET_PASSWORD = "setpsw";

    private static final String KEY_TERMS_VERSION = "terms_version";
    private static final String KEY_VERIFICATION_CODE = "chcode";

    /**
     * Nothing removes keys from this map, so each call overwrites only the keys it sets and every
     * other key stays from earlier calls. For example, the terms_version set during registration
     * is still sent on later logins.
     */
    private HashMap<String, String> requestParams = new HashMap<>();

    @Bean
    ToastDisplayer toastDisplayer;

    @Bean
    CacheManager cache;

    @Pref
    RidangoPrefs_ prefs;

    @RootContext
    Context context;

    /**
     * Runs on the caller's thread. Only the map is filled here, and the network call happens in
     * postAuthRequest.
     */
    public void loginUser(String email, String password) {
        synchronized (requestParams) {
            requestParams.put(KEY_EMAIL, email);
            requestParams.put(KEY_PASSWORD, password);
            requestParams.put(KEY_TYPE, TYPE_CUSTOMER);
            requestParams.put(KEY_REGION_ID, prefs.regionId().get());
            requestParams.put(KEY_LANGUAGE_CODE, prefs.languageCode().get());
        }

        postAuthRequest();
    }

    public void registerUser(String email, String password) {
        synchronized (requestParams) {
            requestParams.put(KEY_EMAIL, email);
            requestParams.put(KEY_PASSWORD, password);
            requestParams.put(KEY_TYPE, TYPE_REGISTER);
            requestParams.put(KEY_REGION_ID, prefs.regionId().get());
            requestParams.put(KEY_LANGUAGE_CODE, prefs.languageCode().get());

            // The terms version is added only when checkTerms has already cached valid terms.
            // Otherwise the key keeps any earlier value or is absent.
            ValidTermsResponse validTermsResponse = cache.getValidTermsResponse();
            if (validTermsResponse != null)
                requestParams.put(KEY_TERMS_VERSION, validTermsResponse.getId());
        }

        postAuthRequest();
    }

    @Background
    public void resetPassword(String email) {
        HashMap<String, String> params;
        synchronized (requestParams) {
            requestParams.put(KEY_EMAIL, email);
            requestParams.put(KEY_TYPE, TYPE_LOST);
            requestParams.put(KEY_REGION_ID, prefs.regionId().get());
            requestParams.put(KEY_LANGUAGE_CODE, prefs.languageCode().get());
            // The copy is taken inside the lock, so the request gets a snapshot that no concurrent
            // call can change while it is sent.
            params = new HashMap<>(requestParams);
        }

        // A non-null result means success. On null this method shows nothing.
        if (PostLostPassword.start(context, params) != null) {
            toastDisplayer.showToast(R.string.success_verification_code_sent);
            onVerificationCodeSent();
        }
    }

    @Background
    public void confirmPasswordReset(String verificationCode, String password) {
        HashMap<String, String> params;
        synchronized (requestParams) {
            // No email is set here. If resetPassword ran earlier on this presenter, its email is
            // still in the map and is sent along.
            requestParams.put(KEY_TYPE, TYPE_SET_PASSWORD);
            requestParams.put(KEY_VERIFICATION_CODE, verificationCode);
            requestParams.put(KEY_PASSWORD, password);
            requestParams.put(KEY_REGION_ID, prefs.regionId().get());
            requestParams.put(KEY_LANGUAGE_CODE, prefs.languageCode().get());
            params = new HashMap<>(requestParams);
        }

        if (PostLostPassword.start(context, params) != null) {
            toastDisplayer.showToast(R.string.success_password_changed);
            onPasswordChanged();
        }
    }


    /**
     * Sends whatever the map holds when the copy is taken, so calling it directly resends the last
     * credentials.
     */
    @Background
    public void postAuthRequest() {
        HashMap<String, String> params;
        synchronized (requestParams) {
            params = new HashMap<>(requestParams);
        }
        // Passing this as the listener routes failures to onError and onTermsError.
        AuthResponse authResponse = PostAuthenticate.start(context, params, this);
        if (authResponse != null) {
            // Email, type and password are read from the copy this request was sent with.
            handleAuthResponse(authResponse.token, params.get(KEY_EMAIL), params.get(KEY_TYPE), params.get(KEY_PASSWORD));
        }
    }

    @Background
    public void checkTerms() {
        ValidTermsResponse validTermsResponse = GetValidTerms.start(context);
        if (validTermsResponse == null) {
            // The failure is reported as a TermsFetchedEvent carrying an error, and a null error
            // means the terms were fetched and cached.
            onCheckTermsFinished(new RuntimeException("No valid terms"));
        } else {
            cache.cacheValidTerms(validTermsResponse);
            onCheckTermsFinished(null);
        }
    }


    @Background
    public void acceptTerms(String token) {
        // Depends on checkTerms having cached the terms. Without them it shows a toast and sends
        // no request.
        ValidTermsResponse validTermsResponse = cache.getValidTermsResponse();
        if (validTermsResponse == null) {
            toastDisplayer.showToast(R.string.error_loading_valid_terms);
            return;
        }
        AcceptTermsResponse acceptTermsResponse = PostAcceptTerms.start(context, token, validTermsResponse.getId(), this);
        if (acceptTermsResponse == null) {
            toastDisplayer.showToast(R.string.error_accepting_terms);
            return;
        }
        // The type is fixed to customer with a null password, so handleAuthResponse takes the
        // login branch and the null password is never used.
        handleAuthResponse(acceptTermsResponse.getToken(), acceptTermsResponse.getEmail(), TYPE_CUSTOMER, null);
    }


    @UiThread
    public void onCheckTermsFinished(Exception error) {
        EventBus.getDefault().post(new TermsFetchedEvent(error));
    }

    @UiThread
    public void onVerificationCodeSent() {
        EventBus.getDefault().post(new VerificationCodeSentEvent());
    }

    @UiThread
    public void onPasswordChanged() {
        EventBus.getDefault().post(new OpenFragmentLoginEvent());
    }


    /**
     * The subclass does not move this to the UI thread, unlike onTermsError, so the toast is shown
     * from whichever thread the request calls it on.
     */
    @Override
    public void onError(String message) {
        toastDisplayer.showToast(message);
    }

    @UiThread
    @Override
    public void onTermsError(AuthErrorResponse termsError) {
        // Only terms-not-accepted errors become an AuthTermsErrorEvent; any other terms error is
        // dropped here.
        if (!termsError.isTermsNotAcceptedError())
            return;
        EventBus.getDefault().post(new AuthTermsErrorEvent(termsError));
    }

    private void handleAuthResponse(String token, String email, String type, String password) {
        prefs.authToken().put(token);
        prefs.userEmail().put(email);
        // Types other than register and customer show no toast but still reach the login branch
        // below. A null type would make this switch throw.
        switch (type) {
            case TYPE_REGISTER:
                toastDisplayer.showToast(R.string.success_registered);
                break;
            case TYPE_CUSTOMER:
                toastDisplayer.showToast(R.string.success_logged_in);
                break;
        }

        // After registering, this logs in again with the same email and the password registered
        // with, sending a second auth request. Only that login fetches related cards and
        // posts UserLoggedInEvent.
        if (TextUtils.equals(type, TYPE_REGISTER)) {
            loginUser(email, password);
        } else {
            // Related cards are requested before the login event is queued for the UI thread.
            GetRelatedCards.start(context);
            sendLoginEvent();
        }
    }

    @UiThread
    public void sendLoginEvent() {
        // Posted through sendLoginEvent, so subscribers get it on the UI thread.
        EventBus.getDefault().post(new UserLoggedInEvent());
    }
}
