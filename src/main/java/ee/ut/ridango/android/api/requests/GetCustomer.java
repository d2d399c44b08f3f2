/*
 * Fetches the customer record for the region held in preferences; the region is read inside run(),
 * so a retry reads it again.
 */
package ee.ut.ridango.android.api.requests;

import android.content.Context;

import ee.ut.ridango.android.api.responses.CustomerResponse;

import org.androidannotations.annotations.EBean;

@EBean
public class GetCustomer extends AbstractRequest<CustomerResponse> {

	public static CustomerResponse start(Context context) {
		GetCustomer task = GetCustomer_.getInstance_(context);
		return task.start();
	}
	
	@Override
	CustomerResponse run() {
		return api.getClient().getCustomer(prefs.regionId().get());
	}

}
