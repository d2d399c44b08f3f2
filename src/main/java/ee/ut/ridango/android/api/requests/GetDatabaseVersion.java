/*
 * Asks the server for the transit database version of the stored region; it returns null when
 * offline or after a failed call, so callers must handle null.
 */
package ee.ut.ridango.android.api.requests;

import android.content.Context;

import ee.ut.ridango.android.app.models.TransitDatabaseVersion;

import org.androidannotations.annotations.EBean;

@EBean
public class GetDatabaseVersion extends AbstractRequest<TransitDatabaseVersion> {

	public static TransitDatabaseVersion start(Context context) {
		GetDatabaseVersion task = GetDatabaseVersion_.getInstance_(context);
		return task.start();
	}

	@Override
	TransitDatabaseVersion run() {
		return api.getClient().getDatabaseVersion(prefs.regionId().get());
	}

}
