/*
 * Wrapper whose only content is the From holding location matches.
 */
package ee.ut.ridango.android.app.models.journeyplanner;

import java.io.Serializable;

public class LocationResult implements Serializable {

	public From from;

}
