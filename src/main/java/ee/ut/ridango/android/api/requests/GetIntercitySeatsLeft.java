/*
 * Queries the seats left on one intercity trip between an origin and a destination zone on a date,
 * for the stored region. The four parameters are set on a fresh instance before start(). run()
 * passes them in that order after the region id.
 */
package ee.ut.ridango.android.api.requests;

import android.content.Context;

import ee.ut.ridango.android.app.models.IntercityProductSeatsLeft;

import org.androidannotations.annotations.EBean;

@EBean
public class GetIntercitySeatsLeft extends AbstractRequest<IntercityProductSeatsLeft> {

	/**
	 * These stay null unless set through the static start(), and are sent exactly as given, the
	 * date string included.
	 */
	private String tripId;
	private String originZone;
	private String destinationZone;
	private String date;
	
	public static IntercityProductSeatsLeft start(Context context, String tripId, String originZone, String destinationZone, String date) {
		GetIntercitySeatsLeft task = GetIntercitySeatsLeft_.getInstance_(context);
		task.tripId = tripId;
		task.originZone = originZone;
		task.destinationZone = destinationZone;
		task.date = date;
		return task.start();
	}
	
	@Override
	IntercityProductSeatsLeft run() {
		return api.getClient().getIntercitySeatsLeft(prefs.regionId().get(), tripId, originZone, destinationZone, date);
	}

}
