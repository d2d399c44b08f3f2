/*
 * Realtime departures for one stop: its code and name from snake_case keys, plus a list of stop
 * times.
 */
package ee.ut.ridango.android.api.responses;

import ee.ut.ridango.android.app.models.transit.RelatimeStopTime;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonProperty;

public class RealtimeDeparturesResponse {

	@JsonProperty("stop_code")
	public String stopCode;

	@JsonProperty("stop_name") 
	public String stopName;
		
    public ArrayList<RelatimeStopTime> departures;
    
}
