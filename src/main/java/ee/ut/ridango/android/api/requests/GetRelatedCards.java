/*
 * Fetches the cards related to the user for the region id stored in preferences. When a list comes
 * back, run() wraps it in a RelatedCardsResponse and hands it to the cache manager before
 * returning it.
 */
package ee.ut.ridango.android.api.requests;

import android.content.Context;

import ee.ut.ridango.android.api.responses.RelatedCardsResponse;
import ee.ut.ridango.android.app.models.cards.RelatedCard;
import ee.ut.ridango.android.storage.CacheManager;

import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

import retrofit.RetrofitError;

@EBean
public class GetRelatedCards extends AbstractRequest<List<RelatedCard>> {

    String regionId;

    @Bean
    CacheManager cacheManager;

    public static List<RelatedCard> start(Context context) {
        GetRelatedCards request = GetRelatedCards_.getInstance_(context);
        return request.start();
    }

    @Override
    List<RelatedCard> run() {
        List<RelatedCard> response = api.getClient().getRelatedCards(prefs.regionId().get());
        // A null result skips caching and is passed on as null.
        if (response != null) {
            cacheManager.cacheRelatedCards(new RelatedCardsResponse(response));
            return response;
        }
        return null;
    }

    @Override
    public void onApiError(RetrofitError e) {
        super.onApiError(e);

        // After the base handling, a 401 status removes the stored auth token. When there is no
        // HTTP response, for example on a network failure, the token is kept.
        if (e.getResponse() != null && e.getResponse().getStatus() == 401) {
            prefs.authToken().remove();
        }
    }
}
