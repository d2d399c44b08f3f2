/*
 * Models one leg of a journey-planner result and turns it into display data. getViewType and
 * getView choose a transport, walking or fallback row widget from the leg's TransportType, then
 * bind the leg into it. The other getters pull names, line number, icon and coordinates out of the
 * nested Action, SegmentId and Carrier objects. Date strings are parsed with the shared yyyy-MM-dd
 * HH:mm formatter, and parse failures are not caught except in the LatLng methods. TimeTableItem
 * combines these getters across all legs of a route.
 */
package ee.ut.ridango.android.app.models.journeyplanner;

import android.content.Context;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.widgets.rows.JourneySegmentTransportRowView;
import ee.ut.ridango.android.widgets.rows.JourneySegmentTransportRowView_;
import ee.ut.ridango.android.widgets.rows.JourneySegmentUnknownRowView;
import ee.ut.ridango.android.widgets.rows.JourneySegmentUnknownRowView_;
import ee.ut.ridango.android.widgets.rows.JourneySegmentView;
import ee.ut.ridango.android.widgets.rows.JourneySegmentWalkingRowView;
import ee.ut.ridango.android.widgets.rows.JourneySegmentWalkingRowView_;

import java.io.Serializable;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import timber.log.Timber;

public class Segment implements Serializable {

	public SegmentId segmentid;
	public Action arrival;
	public Action departure;
	public String direction;

	/**
	 * The enum ordinal serves as the list view-type id, so reordering TransportType constants
	 * changes these numbers. With no segment id or mot the result is UNKNOWN's ordinal.
	 */
	public int getViewType() {
		if (segmentid != null && segmentid.mot != null) {
			return segmentid.mot.type.ordinal();
		} else {
			return TransportType.UNKNOWN.ordinal();
		}
	}

	/**
	 * Reuses convertView when it is given and creates the matching generated widget otherwise. The
	 * casts assume the list hands back a recycled view of the same kind, which the view types from
	 * getViewType are meant to ensure.
	 */
	public View getView(Context context, View convertView, boolean firstInList, boolean lastInList) {
		JourneySegmentView view;

		// TRAIN, METRO, FERRY, TRAM and BUS share one row type. WALKING has its own. Every other
		// mode, LONG_DISTANCE_WALKING included, uses the unknown row.
		switch (segmentid.mot.type) {
			case TRAIN:
			case METRO:
			case FERRY:
			case TRAM:
			case BUS:
				view = (JourneySegmentTransportRowView) convertView;
				if (view == null) {
					view = JourneySegmentTransportRowView_.build(context);
				}
				break;
			case WALKING:
				view = (JourneySegmentWalkingRowView) convertView;
				if (view == null) {
					view = JourneySegmentWalkingRowView_.build(context);
				}
				break;
			default:
				view = (JourneySegmentUnknownRowView) convertView;
				if (view == null) {
					view = JourneySegmentUnknownRowView_.build(context);
				}
		}

		// Binding comes before setFirstLast, so the first/last flags are applied to a row that
		// already shows this segment's data.
		view.bind(this);

		view.setFirstLast(firstInList, lastInList);


		return view;
	}

	/**
	 * Any missing nested object makes this throw inside format. The catch turns that into an empty
	 * string, so one missing field blanks the whole description.
	 */
	public String getDescription() {
        try {
            return String.format("%s %s towards %s, your stop is %s", segmentid.mot.text, getTransportNumber(), getDirection(), getArrivalLocation());
        } catch (NullPointerException e) {
            return "";
        }
	}

	/**
	 * Missing direction turns into an empty string so the description still formats.
	 */
	private String getDirection() {
        return this.direction != null ? this.direction : "";
	}

	/**
	 * Needs segmentid to be non-null; only a missing carrier falls back to an empty string.
	 */
	public String getTransportNumber() {
		return this.segmentid.carrier != null ? this.segmentid.carrier.number : "";
	}

    public String getStartLocation() {
        if (this.departure != null && this.departure.location != null) {
            return this.departure.location.name;
        } else {
            return "";
        }
    }

    public String getArrivalLocation() {
        if (this.arrival != null && this.arrival.location != null) {
            return this.arrival.location.name;
        } else {
            return "";
        }
    }

	/**
	 * Formatters are static and shared. DateTimeFormatter is immutable, so all instances can use
	 * them.
	 */
	private static final DateTimeFormatter dateFormat = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm");
	private static final DateTimeFormatter timeFormat = DateTimeFormat.forPattern("HH:mm");

	public String getDepartureTime() {
		return getTime(this.departure.datetime);
	}

	public String getArrivalTime() {
		return getTime(this.arrival.datetime);
	}

	public DateTime getDepartureDateTime() {
		return dateFormat.parseDateTime(this.departure.datetime);
	}

	public DateTime getArrivalDateTime() {
		return dateFormat.parseDateTime(this.arrival.datetime);
	}

	/**
	 * Parses the full value and prints only its hour and minute, so yyyy-MM-dd HH:mm input yields
	 * HH:mm. An unparsable or null value throws.
	 */
	private String getTime(String datetime) {
		return timeFormat.print(dateFormat.parseDateTime(datetime));
	}

	/**
	 * Modes without their own icon, such as walking or taxi, fall back to the bus icon.
	 */
	public int getTransportIconResource() {
		switch (segmentid.mot.type) {
			case TRAIN:
				return R.drawable.icon_train;
			case METRO:
				return R.drawable.icon_metro;
			case FERRY:
				return R.drawable.icon_ferry;
			case TRAM:
				return R.drawable.icon_tram;
			case BUS:
				return R.drawable.icon_bus;
			default:
				return R.drawable.icon_bus;
		}
	}

    /**
     * A missing location, a null coordinate or a non-numeric string all end here as null after
     * logging. y is latitude and x is longitude.
     */
    public LatLng getStartLocationLatLng() {
        try {
            return new LatLng(Double.valueOf(departure.location.y_latitude), Double.valueOf(departure.location.x_longitude));
        } catch (Exception e) {
            Timber.e("Farelane Invalid LatLng coordinates, e: " + e);
            return null;
        }
    }

    public LatLng getArrivalLocationLatLng() {
        try {
            return new LatLng(Double.valueOf(arrival.location.y_latitude), Double.valueOf(arrival.location.x_longitude));
        } catch (Exception e) {
            Timber.e("Invalid LatLng coordinates, e: " + e);
            return null;
        }
    }
}
