/*
 * Loads every intercity zone for the stored region as an ArrayList; a null result, not an empty
 * list, comes back when there is no connection or the call fails.
 */
package ee.ut.ridango.android.api.requests;

import android.content.Context;

import ee.ut.ridango.android.app.models.intercity.IntercityZone;

import java.util.ArrayList;

import org.androidannotations.annotations.EBean;

@EBean
public class GetIntercityAllZones extends AbstractRequest<ArrayList<IntercityZone>> {

	public static ArrayList<IntercityZone> start(Context context) {
		GetIntercityAllZones task = GetIntercityAllZones_.getInstance_(context);
		return task.start();
	}
	
	@Override
	ArrayList<IntercityZone> run() {
		return api.getClient().getIntercityAllZones(prefs.regionId().get());
	}

}
