/*
 * Sends authentication parameters for the region id held in preferences and returns the
 * AuthResponse. When the API reports an error, a caller-supplied listener is told one of two
 * things. If the server answered 409 with a body that reads as an AuthErrorResponse, the listener
 * gets that body through onTermsError. In every other case it gets a translated message through
 * onError.
 */
package ee.ut.ridango.android.api.requests;

import android.content.Context;

import ee.ut.ridango.android.api.responses.AuthErrorResponse;
import ee.ut.ridango.android.api.responses.AuthResponse;

import java.io.IOException;
import java.util.HashMap;

import org.androidannotations.annotations.EBean;
import org.codehaus.jackson.map.ObjectMapper;

import retrofit.RetrofitError;

import timber.log.Timber;

@EBean
public class PostAuthenticate extends AbstractRequest<AuthResponse> {

    HashMap<String, String> requestParams;

    /**
     * Each call gets its own request object, so the parameters and listener are never shared
     * between calls. The listener must be set before start(), because onApiError relies on it.
     */
    public static AuthResponse start(Context context, HashMap<String, String> requestParams, RequestErrorListener errorListener) {
        PostAuthenticate requestScope = PostAuthenticate_.getInstance_(context);
        requestScope.requestParams = requestParams;
        requestScope.errorListener = errorListener;
        return requestScope.start();
    }

    /**
     * Set by start() and used only by onApiError to report failures.
     */
    RequestErrorListener errorListener;
    public interface RequestErrorListener {
        void onError(String error);

        void onTermsError(AuthErrorResponse response);
    }


    @Override
    AuthResponse run() {
        return api.getClient().postAuth(prefs.regionId().get(), requestParams);
    }

    /**
     * Example: a 409 whose body parses goes to onTermsError and returns early. A 409 with no body
     * or an unreadable body, a 401, a 500, or an error with no response all fall through to
     * onError with the translation of the error.
     */
    @Override
    public void onApiError(RetrofitError error) {
        if (error != null && error.getResponse() != null) {
            if (error.getResponse().getStatus() == 409) {
                AuthErrorResponse response = parseAuthError(error);
                if (response != null) {
                    errorListener.onTermsError(response);
                    return;
                }
            }
        }
        errorListener.onError(findErrorTranslation(context, error));
    }

    /**
     * Returns null when the response has no body or when Jackson throws an IOException while
     * reading it, which is logged as a warning. Either way the caller falls back to the plain
     * error path.
     */
    private AuthErrorResponse parseAuthError(RetrofitError error) {
        AuthErrorResponse errorResponse = null;
        final ObjectMapper mapper = new ObjectMapper();
        if (error.getResponse().getBody() == null) {
            return null;
        }
        try {
            errorResponse = mapper.readValue(error.getResponse().getBody().in(), AuthErrorResponse.class);
        } catch (IOException e) {
            Timber.w(e, "parseAuthError");
        }
        return errorResponse;
    }
}
