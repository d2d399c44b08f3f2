/*
 * Loads the intercity end zones for the id passed to start(), scoped to the stored region. The id
 * is set on the fresh instance before start(), so run() sends it and a retry sends the same id.
 */
package ee.ut.ridango.android.api.requests;

import android.content.Context;

import ee.ut.ridango.android.app.models.intercity.IntercityZone;

import java.util.ArrayList;

import org.androidannotations.annotations.EBean;

@EBean
public class GetIntercityEndZones extends AbstractRequest<ArrayList<IntercityZone>> {

	private String id;
	
	public static ArrayList<IntercityZone> start(Context context, String id) {
		GetIntercityEndZones task = GetIntercityEndZones_.getInstance_(context);
		task.id = id;
		return task.start();
	}
	
	@Override
	ArrayList<IntercityZone> run() {
		return api.getClient().getIntercityEndZones(prefs.regionId().get(), id);
	}

}
