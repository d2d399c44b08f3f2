/*
 * Sends acceptance of one terms id, along with a token, for the region stored in preferences. API
 * errors go to a listener supplied by the caller as a translated message, and the base class's own
 * error handling is not used.
 */
package ee.ut.ridango.android.api.requests;

import android.content.Context;

import ee.ut.ridango.android.api.parameters.AcceptTermsParams;
import ee.ut.ridango.android.api.responses.AcceptTermsResponse;

import org.androidannotations.annotations.EBean;

import retrofit.RetrofitError;

@EBean
public class PostAcceptTerms extends AbstractRequest<AcceptTermsResponse> {

    /**
     * Receives the text that findErrorTranslation derives from the failed call.
     */
    public interface RequestErrorListener {
        public void onError(String error);
    }

    private RequestErrorListener errorListener;

    private String token;

    private String termsId;


    public static AcceptTermsResponse start(Context context, String token,
                                       String termsId,
                                       RequestErrorListener errorListener) {

        PostAcceptTerms request = PostAcceptTerms_.getInstance_(context);
        request.token = token;
        request.termsId = termsId;
        // onApiError calls this listener directly, so it must be non-null whenever an API error
        // can occur.
        request.errorListener = errorListener;
        return request.start();
    }


    @Override
    AcceptTermsResponse run() {
        return api.getClient().acceptTerms(
                prefs.regionId().get(),
                new AcceptTermsParams(token, termsId));
    }

    @Override
    public void onApiError(RetrofitError e) {
        // Because super is not called, only the listener sees the error.
        errorListener.onError(findErrorTranslation(context, e));
    }
}
