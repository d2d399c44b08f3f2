/*
 * Lists the products for an intercity trip segment in the stored region. Unlike the other
 * requests, start() packs trip_id, origin_zone and destination_zone into a map that run() sends as
 * a single body argument alongside the region id.
 */
package ee.ut.ridango.android.api.requests;

import android.content.Context;

import ee.ut.ridango.android.app.models.intercity.IntercityProduct;

import java.util.ArrayList;
import java.util.HashMap;

import org.androidannotations.annotations.EBean;

@EBean
public class GetIntercityTripProducts extends AbstractRequest<ArrayList<IntercityProduct>> {

	private HashMap<String,String> body;
	
	public static ArrayList<IntercityProduct> start(Context context, String tripId, String originZone, String destinationZone) {
		GetIntercityTripProducts task = GetIntercityTripProducts_.getInstance_(context);
		// The keys are the names the server receives, so renaming one changes the request. A null
		// argument is stored as a null value under its key.
		task.body = new HashMap<String,String>();
		task.body.put("trip_id", tripId);
		task.body.put("origin_zone", originZone);
		task.body.put("destination_zone", destinationZone);
		return task.start();
	}
	
	@Override
	ArrayList<IntercityProduct> run() {
		return api.getClient().getIntercityTripProducts(prefs.regionId().get(), body);
	}

}
