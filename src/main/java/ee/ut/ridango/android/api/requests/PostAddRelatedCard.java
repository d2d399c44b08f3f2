/*
 * Sends a request that adds a related card in a given region and returns the RelatedCard that the
 * API client gives back.
 */
package ee.ut.ridango.android.api.requests;

import android.content.Context;

import ee.ut.ridango.android.app.models.cards.RelatedCard;

import java.util.HashMap;

import org.androidannotations.annotations.EBean;

@EBean
public class PostAddRelatedCard extends AbstractRequest<RelatedCard> {

    String regionId;

    HashMap<String, String> cardInfo;
    /**
     * Creates a new request object for each call, stores the card details and region id on it,
     * then returns the result of the inherited start().
     */
    public static RelatedCard start(Context context, HashMap<String, String> cardInfo, String regionId) {
        PostAddRelatedCard requestScope = PostAddRelatedCard_.getInstance_(context);
        requestScope.cardInfo = cardInfo;
        requestScope.regionId = regionId;
        return requestScope.start();
    }

    /**
     * Hands the stored region id and card map to the client without changing them.
     */
    @Override
    RelatedCard run() {
        return api.getClient().postAddRelatedCard(regionId, cardInfo);
    }
}
