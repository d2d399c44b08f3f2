/*
 * Fetches the details of one intercity trip by id for the stored region. Each call uses a fresh
 * instance, so separate calls never share the id field.
 */
package ee.ut.ridango.android.api.requests;

import android.content.Context;

import ee.ut.ridango.android.app.models.intercity.IntercityTripDetails;

import org.androidannotations.annotations.EBean;

@EBean
public class GetIntercityTripDetails extends AbstractRequest<IntercityTripDetails> {

	private String id;
	
	public static IntercityTripDetails start(Context context, String id) {
		GetIntercityTripDetails task = GetIntercityTripDetails_.getInstance_(context);
		task.id = id;
		return task.start();
	}
	
	@Override
	IntercityTripDetails run() {
		return api.getClient().getIntercityTripDetails(prefs.regionId().get(), id);
	}

}
