/*
 * Modes of transport keyed by the short codes used in the journey-planner JSON. @JsonValue writes
 * a constant as its code, and @JsonCreator reads a code back, with unknown codes becoming UNKNOWN.
 */
package ee.ut.ridango.android.app.models.journeyplanner;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonValue;

public enum TransportType implements Serializable {
    FLIGHTS("A"),
    BUS("B"),
    CAR("C"),
    AIRBUS("D"),
    FLYGTAXI("E"),
    FERRY("F"),
    TRAIN("J"),
    BERTHING("K"),
    TRAM("S"),
    TAXI("T"),
    METRO("M"),
    WALKING("G"),
    LONG_DISTANCE_WALKING("GL"),
    UNKNOWN("XXX");

    private String value;

    private TransportType(String value) {
        this.value = value;
    }

    @JsonValue
    public String getValue() {
        return value;
    }

    /**
     * Linear match on the code. Null or unrecognised input returns UNKNOWN rather than throwing,
     * so new server codes still deserialize.
     */
    @JsonCreator
    public static TransportType create(String value) {
        for (TransportType status : TransportType.values())
            if (status.getValue().equals(value)) return status;

        // Default
        return TransportType.UNKNOWN;
    }

}
