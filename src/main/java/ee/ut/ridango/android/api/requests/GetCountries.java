/*
 * Fetches the country list through the shared start() flow; run() always passes the fixed value
 * "swe" to getCountries, whatever region is stored.
 */
package ee.ut.ridango.android.api.requests;

import android.content.Context;

import ee.ut.ridango.android.api.responses.CountriesResponse;

import org.androidannotations.annotations.EBean;

@EBean
public class GetCountries extends AbstractRequest<CountriesResponse> {

	public static CountriesResponse start(Context context) {
		GetCountries task = GetCountries_.getInstance_(context);
		return task.start();
	}
	
	@Override
	CountriesResponse run() {
		return api.getClient().getCountries("swe");
	}

}
