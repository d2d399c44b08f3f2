/*
 * Deletes a related card in a region: the static start() makes a fresh request, sets regionId and
 * cardId, then runs the shared start() flow and returns the raw Retrofit Response or null.
 */
package ee.ut.ridango.android.api.requests;

import android.content.Context;

import org.androidannotations.annotations.EBean;

import retrofit.client.Response;

@EBean
public class DeleteRelatedCard extends AbstractRequest<Response> {

	String cardId;
	String regionId;

	public static Response start(Context context, String regionId, String cardId) {
		DeleteRelatedCard task = DeleteRelatedCard_.getInstance_(context);
		task.cardId = cardId;
		task.regionId = regionId;
		return task.start();
	}

	@Override
	Response run() {
		return api.getClient().deleteRelatedCard(regionId, cardId);

	}

}
