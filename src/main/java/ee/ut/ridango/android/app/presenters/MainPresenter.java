/*
 * Refreshes region settings and sends the user's language to the server, each in the background. A
 * refresh caches the fetched countries and then announces the update with an UpdateRegionsEvent
 * posted from the UI thread.
 */
package ee.ut.ridango.android.app.presenters;

import android.content.Context;

import ee.ut.ridango.android.api.requests.GetCountries;
import ee.ut.ridango.android.api.requests.GetRelatedCards;
import ee.ut.ridango.android.api.requests.PutLanguage;
import ee.ut.ridango.android.api.responses.CountriesResponse;
import ee.ut.ridango.android.storage.CacheManager;
import ee.ut.ridango.android.storage.RidangoPrefs_;
import ee.ut.ridango.android.util.events.UpdateRegionsEvent;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.greenrobot.eventbus.EventBus;

@EBean
public class MainPresenter {

	@RootContext
	Context context;

	@Pref
	RidangoPrefs_ prefs;

	@Bean
	CacheManager cacheManager;

	@Background
	public void refreshRegionSettings() {
		final CountriesResponse response = GetCountries.start(context);
		if (response != null) {
			cacheManager.cacheCountries(response);
			// The event follows the caching step, and a null response posts no event.
			sendRegionsUpdatedEvent();
		}
		// Related cards are fetched whenever an auth token is stored, even if the countries
		// request returned null; the returned value is not used here.
		if (prefs.authToken().exists()) {
			GetRelatedCards.start(context);
		}
	}

	@Background
	public void postUserLanguage(String lang) {
		PutLanguage.start(context, lang);
	}

	@UiThread
	void sendRegionsUpdatedEvent() {
		EventBus.getDefault().post(new UpdateRegionsEvent());
	}

}
