/*
 * Holds two lazily built Retrofit services for the app's API, one whose interceptor sends a bearer
 * token and one that sends none. Both take their base URL from the endpoint bean and consult the
 * stored auth token in their interceptors. buildClient gives each its own OkHttp client and
 * Jackson converter, and each service is built at most once per instance and then reused.
 */
package ee.ut.ridango.android.api.client;

import com.squareup.okhttp.OkHttpClient;

import ee.ut.ridango.android.storage.RidangoPrefs_;

import java.util.concurrent.TimeUnit;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.codehaus.jackson.map.ObjectMapper;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.OkClient;

@EBean(scope = EBean.Scope.Singleton)
public class ApiClient {
	@Pref
	RidangoPrefs_ prefs;

	@Bean
	ApiEndpoint endpoint;
	
	private RetrofitService restClientWithAuth;
	private RetrofitService restClientNoAuth;

	final RequestInterceptor requestInterceptorWithAuth = new RequestInterceptor() {
		@Override
		public void intercept(RequestFacade requestFacade) {
			// Without a stored token no headers are added at all, not only the Authorization one.
			if (prefs.authToken().exists()) {
				requestFacade.addHeader("Authorization",
						"Bearer " + prefs.authToken().get());
				requestFacade.addHeader("Connection", "close");
				requestFacade.addHeader("App-Version", "Android - 2016122923");
				requestFacade.addHeader("Content-Type", "application/json; charset=UTF-8");
			}
		}
	};

	final RequestInterceptor requestInterceptorNoAuth = new RequestInterceptor() {
		@Override
		public void intercept(RequestFacade requestFacade) {
			if (prefs.authToken().exists()) {
				requestFacade.addHeader("Connection", "close");
				requestFacade.addHeader("App-Version", "Android - 2016122923");
				requestFacade.addHeader("Content-Type", "application/json; charset=UTF-8");
			}
		}
	};

	private RetrofitService buildClient(RequestInterceptor requestInterceptor) {
		// Plain ObjectMapper rather than JacksonMapper's, so unknown JSON properties keep
		// Jackson's default handling.
		JacksonConverter converter = new JacksonConverter(new ObjectMapper());
		OkHttpClient client = new OkHttpClient();
		// Requests that cannot connect, or cannot read a response, within 15 seconds fail.
		client.setConnectTimeout(15, TimeUnit.SECONDS);
		client.setReadTimeout(15, TimeUnit.SECONDS);

		RestAdapter restAdapter = new RestAdapter.Builder()
				.setClient(new OkClient(client))
				.setConverter(converter)
				.setRequestInterceptor(requestInterceptor)
				.setEndpoint(endpoint)
				.build();

		return restAdapter.create(RetrofitService.class);
	}

	public RetrofitService getClient() {
		// Built on first call and cached; a later token change still applies because the
		// interceptor reads the prefs on each request.
		if (restClientWithAuth == null) {
			restClientWithAuth = buildClient(requestInterceptorWithAuth);
		}
		return restClientWithAuth;
	}

	public RetrofitService getClientNoAuth() {
		if (restClientNoAuth == null) {
			restClientNoAuth = buildClient(requestInterceptorNoAuth);
		}
		return restClientNoAuth;
	}

	@AfterInject
	void afterInject(){
	}

}
