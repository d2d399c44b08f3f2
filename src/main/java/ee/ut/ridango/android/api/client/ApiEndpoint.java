/*
 * Computes server addresses: the base API URL that Retrofit reads through the Endpoint methods,
 * CDN image URL templates, a payment page URL and a realtime map URL. Each picks its host from
 * BUILD_TYPE, whose value of release selects the release branches. Only getBaseUrl can be
 * overridden, by the api.url system property.
 */
package ee.ut.ridango.android.api.client;

import android.text.TextUtils;

import ee.ut.ridango.android.storage.RidangoPrefs_;

import org.androidannotations.annotations.EBean;

import retrofit.Endpoint;

@EBean(scope = EBean.Scope.Singleton)
public class ApiEndpoint implements Endpoint {
	private static final String BUILD_TYPE = "release";

	@Override
	public String getUrl() {
		return getBaseUrl();
	}

	public static String getBaseUrl() {
		// A run or test points the app at another server (the API stand-in) with -Dapi.url=...
		String url = System.getProperty("api.url");
		if (!TextUtils.isEmpty(url)) {
			return url;
		}
		if ("release".equals(BUILD_TYPE) || "releaseDebug".equals(BUILD_TYPE)) {
			return "https://api.transit.example/api/v1/";
		} else if ("prelive".equals(BUILD_TYPE)) {
			return "http://api.test.tickets.example/api/v1/";
		} else {
			return "http://api.dev.tickets.example/api/v1/";
		}
	}

	/**
	 * Evaluated once at class load; the %s is left for the caller to fill in.
	 */
	public static final String CARD_LAYOUT_URL = getCdnUrl() + "/cards/layouts/%s@4x.png";
	public static final String CARD_ICON_URL = getCdnUrl() + "/cards/layouts/icons/%s.png";

	public static String getCdnUrl() {
        if ("release".equals(BUILD_TYPE) || "releaseDebug".equals(BUILD_TYPE)) {
            return "http://content.transit.example";
        } else {
            return "http://content.dev.transit.example";
        }
	}
	
	public static String getAdyenWebUrl(RidangoPrefs_ prefs, String id, String orgID) {
		// orgID replaces id in the path only when it is non-empty and the stored region id is
		// "1024"; e.g. orgID "7" and id "3" give
		// .../regions/1024/payment/mobile/.../7/<language>.json in that region, while any other
		// region uses 3.
		if (!TextUtils.isEmpty(orgID) && "1024".equals(prefs.regionId().get())) {
			return getBaseUrl() + "regions/" + prefs.regionId().get() + "/payment/mobile/adyen/" + orgID + "/" + prefs.languageCode().get() + ".json";
		}

		return getBaseUrl() + "regions/" + prefs.regionId().get() + "/payment/mobile/adyen/" + id + "/" + prefs.languageCode().get() + ".json";
	}

	public static String getRealtimeMapUrl(String zoom, String orgId, String tripId, String routeId, String lat, String lng, String stopCode) {
		// Only non-empty arguments are appended, unencoded, in a fixed order; e.g. zoom "12" with
		// only tripId "5" gives ...?zoom=12&trip_id=5. lng is sent as lon.
		String url = "/viipe/maps/gotland/mobile?zoom=" + zoom;

		if (!TextUtils.isEmpty(orgId)) {
			url += "&org_id=" + orgId;
		}
		if (!TextUtils.isEmpty(tripId)) {
			url += "&trip_id=" + tripId;
		}
		if (!TextUtils.isEmpty(routeId)) {
			url += "&route_id=" + routeId;
		}
		if (!TextUtils.isEmpty(lat)) {
			url += "&lat=" + lat;
		}
		if (!TextUtils.isEmpty(lng)) {
			url += "&lon=" + lng;
		}
		if (!TextUtils.isEmpty(stopCode)) {
			url += "&stop_code=" + stopCode;
		}

		if ("release".equals(BUILD_TYPE) || "releaseDebug".equals(BUILD_TYPE)) {
			return "https://www.tickets.example" + url;
		} else if ("prelive".equals(BUILD_TYPE)) {
			return "http://test.tickets.example" + url;
		} else {
			return "http://dev.tickets.example" + url;
		}
	}

	@Override
	public String getName() {
		// Returns the URL itself, so name and address are the same string.
		return getUrl();
	}
}
