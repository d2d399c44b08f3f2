/*
 * One journey alternative made of ordered segments, deserialized by TimeTableItemDeserializer. Its
 * methods build row text from the legs: the first segment's departure, the last segment's arrival,
 * and the first non-walking segment for line number, icon and countdown. A date header string can
 * be attached for the list to show above the row. Every segment must carry segmentid.mot, because
 * the walking checks dereference it without a guard.
 */
package ee.ut.ridango.android.app.models.journeyplanner;

import android.content.Context;
import android.view.View;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.api.responses.deserializers.TimeTableItemDeserializer;
import ee.ut.ridango.android.widgets.rows.JourneyRouteRowView;
import ee.ut.ridango.android.widgets.rows.JourneyRouteRowView_;

import java.io.Serializable;
import java.util.ArrayList;

import org.codehaus.jackson.map.annotate.JsonDeserialize;
import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.Hours;
import org.joda.time.Minutes;

@JsonDeserialize(using = TimeTableItemDeserializer.class)
public class TimeTableItem implements Serializable {
	public ArrayList<Segment> segment = new ArrayList<Segment>();

	private String dateHeaderString;

	/**
	 * Reuses a recycled JourneyRouteRowView when one is passed and otherwise builds one, then
	 * binds this item.
	 */
	public View getView(Context context, View convertView) {
		JourneyRouteRowView view = (JourneyRouteRowView) convertView;
		if (view == null) {
			view = JourneyRouteRowView_.build(context);
		}
		view.bind(this);
		return view;
	}

	/**
	 * Empty when every segment is walking.
	 */
	public String getFirstTransportNumber() {
		Segment firstTransport = getFirstTransportSegment();
		if (firstTransport != null) {
			return firstTransport.getTransportNumber();
		} else {
			return "";
		}
	}

	/**
	 * Null for an item with no segments, otherwise the first leg's parsed departure.
	 */
	public DateTime getDepartureDateTime() {
		if (this.segment == null || this.segment.isEmpty()) {
			return null;
		}

		return this.segment.get(0).getDepartureDateTime();
	}

    /**
     * Spans from the first departure to the last arrival. Days are shown only when positive, hours
     * modulo 24 only when positive, and minutes modulo 60 always. For example, a span of 26 hours
     * 15 minutes gives days 1, hours 26 % 24 = 2, minutes 1575 % 60 = 15.
     */
    public String getDuration(Context context) {
		if (this.segment == null || this.segment.isEmpty()) {
			return "";
		}

        final DateTime start = segment.get(0).getDepartureDateTime();
        final DateTime end =segment.get(this.segment.size()-1).getArrivalDateTime();

		final int numberOfDays = Days.daysBetween(start, end).getDays();
        final int numberOfHours = Hours.hoursBetween( start, end ).getHours() % 24;
        final int numberOfMinutes = Minutes.minutesBetween( start, end ).getMinutes() % 60;

        StringBuilder sb = new StringBuilder();
        sb.append(numberOfDays > 0 ? context.getString(R.string.s_days, numberOfDays) : "");
        sb.append(numberOfHours > 0 ? context.getString(R.string.s_hours, numberOfHours) : "");
        sb.append(context.getString(R.string.s_minutes,numberOfMinutes));
        return sb.toString();
	}

    public String getTimespan() {
		if (this.segment == null || this.segment.isEmpty()) {
			return "";
		}

        return segment.get(0).getDepartureTime() + " - " + segment.get(this.segment.size()-1).getArrivalTime();
	}

	/**
	 * Adds up the minutes of legs typed WALKING only, so LONG_DISTANCE_WALKING legs are not
	 * counted. For example, walks of 4 and 7 minutes give 11.
	 */
	public int getWalkingDuration() {
		int duration = 0;

		if (this.segment == null || this.segment.isEmpty()) {
			return duration;
		}

		for (Segment seg : this.segment) {
			if (seg.segmentid.mot.type == TransportType.WALKING) {

				duration += Minutes.minutesBetween(seg.getDepartureDateTime(), seg.getArrivalDateTime()).getMinutes();
			}
		}

		return duration;
	}


	/**
	 * Get the time left till first bus/ferry/etc. leaves
	 */
	public String getTimeLeft(Context context) {
		// Counts down to the first non-walking leg, not to the first leg, so a walk before the bus
		// is not included.
		if (this.segment == null || this.segment.isEmpty() || getFirstTransportSegment() == null) {
			return "";
		}

		final DateTime now = DateTime.now();
		final DateTime segmentStart = getFirstTransportSegment().getDepartureDateTime();

		// Hours are the whole count, not taken modulo 24, so 135 minutes ahead gives 2 hours and
		// 15 minutes. Hours appear only when positive.
		final int hours = Hours.hoursBetween(now, segmentStart).getHours();
		int minutes = Minutes.minutesBetween(now, segmentStart).getMinutes() % 60;
		// After departure the minute count is negative and is shown as zero.
		minutes = minutes < 0 ? 0 : minutes;

		StringBuilder sb = new StringBuilder();
		sb.append(hours > 0 ? context.getString(R.string.s_hours, hours) : "");
		sb.append(context.getString(R.string.s_minutes, minutes));

		return sb.toString();
	}

	/**
	 * A route that is all walking, or has no segments, shows the walking icon.
	 */
	public int getTransportIconResource() {
		if (this.segment == null || this.segment.isEmpty()) {
			return R.drawable.icon_walk;
		}

		Segment firstTransport = getFirstTransportSegment();
		if (firstTransport != null) {
			return firstTransport.getTransportIconResource();
		} else {
			return R.drawable.icon_walk;
		}
	}

	/**
	 * Linear scan for the first segment whose mode is not WALKING. Null means no such segment,
	 * which callers check.
	 */
	private Segment getFirstTransportSegment() {
		if (this.segment != null) {
			for (Segment seg : this.segment) {
				if (seg.segmentid.mot.type != TransportType.WALKING) {
					return seg;
				}
			}
		}

		return null;
	}

	/**
	 * Stores the header text; getShowingDateHeader returns null until this is called.
	 */
	public void showDateHeader(String date) {
		this.dateHeaderString = date;
	}

	public String getShowingDateHeader() {
		return this.dateHeaderString;
	}
}
