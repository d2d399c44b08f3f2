/*
 * Station candidate from a location lookup. Coordinates stay strings until Segment parses them.
 */
package ee.ut.ridango.android.app.models.journeyplanner;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

public class StationLocation implements Serializable {
	public String displayname;
	@JsonProperty("locationid")
	public String id;
	/**
	 * Kept as text; Segment parses it with Double.valueOf.
	 */
	@JsonProperty("@y")
	public String y_latitude;
	@JsonProperty("@x")
	public String x_longitude;
	public String type;
	public boolean bestmatch;
}
