/*
 * Fetches intercity trips between two zones on one day. start() fills a fresh instance's body map
 * with the date, origin zone id, destination zone id and a fixed channel value. It then returns
 * what the inherited start() yields from run(), which sends that map together with the region id
 * stored in preferences.
 */
package ee.ut.ridango.android.api.requests;

import android.content.Context;

import ee.ut.ridango.android.api.responses.IntercityTripsResponse;
import ee.ut.ridango.android.app.models.countries.Language;
import ee.ut.ridango.android.app.models.intercity.IntercityZone;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.androidannotations.annotations.EBean;

@EBean
public class GetIntercityTrips extends AbstractRequest<IntercityTripsResponse> {
    
    /**
     * Only start() sets this map, and run() expects it to be filled before it is called.
     */
    private HashMap<String, String> body;
    
    public static IntercityTripsResponse start(Context context,
                                               final IntercityZone originZone,
                                               final IntercityZone destinationZone,
                                               final Calendar date) {
        GetIntercityTrips request = GetIntercityTrips_.getInstance_(context);
        request.body = new HashMap<String, String>();
        // The pattern pads month and day to two digits, so month 3, day 5 of year Y becomes
        // "Y-03-05". The locale is taken from the current language.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", new Locale(Language.getCurrent()));
        request.body.put("date", dateFormat.format(date.getTime()));
        request.body.put("origin_zone", originZone.id);
        request.body.put("destination_zone", destinationZone.id);
        request.body.put("channel", "web");
        return request.start();
    }
    
    @Override
    IntercityTripsResponse run() {
        return api.getClient().getIntercityTrips(prefs.regionId().get(), body);
    }
}
