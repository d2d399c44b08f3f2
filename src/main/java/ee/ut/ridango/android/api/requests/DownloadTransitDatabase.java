/*
 * Downloads the transit database for the region stored in preferences and saves it as a private
 * app file named after the region, so region 12 gives 12.sqlite. Unlike the AbstractRequest
 * subclasses it has no connectivity check, retry or toast; any exception is logged and reported as
 * false. TransitDatabase.call is reached only after the copy and both closes finish without an
 * exception.
 */
package ee.ut.ridango.android.api.requests;

import android.content.Context;

import ee.ut.ridango.android.api.client.ApiClient;
import ee.ut.ridango.android.storage.RidangoPrefs_;
import ee.ut.ridango.android.storage.TransitDatabase;

import java.io.FileOutputStream;
import java.io.InputStream;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.sharedpreferences.Pref;

import retrofit.client.Response;

import timber.log.Timber;

@EBean
public class DownloadTransitDatabase {

	@RootContext
	Context context;
	@Bean
	protected ApiClient api;
	@Pref
	RidangoPrefs_ prefs;

	public static boolean start(Context context) {
		DownloadTransitDatabase task = DownloadTransitDatabase_
				.getInstance_(context);
		return task.run();
	}

	boolean run() {
		String regionId = prefs.regionId().get();
		Timber.d("DownloadTransitDatabase starting download");
		try {
			Response r = api.getClient()
					.downloadTransitDatabase(regionId);
			
			// MODE_PRIVATE truncates an existing file of the same name before writing.
			FileOutputStream outStream = context.openFileOutput(regionId + ".sqlite", Context.MODE_PRIVATE);
			InputStream inStream = null;
			try {
				inStream = r.getBody().in();

				byte[] buffer = new byte[1024];
				int length = 0;
				while ((length = inStream.read(buffer)) != -1) {
				  outStream.write(buffer, 0, length);
				}

				outStream.flush();
			} finally {
				// The nested finally closes the output stream even if closing the input stream
				// throws.
				try {
					if (inStream != null) {
						inStream.close();
					}
				} finally {
					outStream.close();
				}
			}
			
		} catch (Exception e) {
			Timber.e("DownloadTransitDatabase error downloading, e: " + e);
			return false;
		}
		Timber.d("DownloadTransitDatabase download finished");
		TransitDatabase.call(context, null);
		return true;
	}
	
}
