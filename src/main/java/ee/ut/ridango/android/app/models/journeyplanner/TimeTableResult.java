/*
 * Top-level journey-planner result list, built by TimeTableResultDeserializer and starting empty.
 */
package ee.ut.ridango.android.app.models.journeyplanner;

import ee.ut.ridango.android.api.responses.deserializers.TimeTableResultDeserializer;

import java.io.Serializable;
import java.util.ArrayList;

import org.codehaus.jackson.map.annotate.JsonDeserialize;

@JsonDeserialize(using = TimeTableResultDeserializer.class)
public class TimeTableResult implements Serializable {

	public ArrayList<TimeTableItem> ttitem = new ArrayList<TimeTableItem>();

	public int getCount() {
		return this.ttitem.size();
	}

    /**
     * True only when the list exists and has at least one item.
     */
    public boolean hasResults() {
        return this.ttitem != null && !this.ttitem.isEmpty();

    }
}
