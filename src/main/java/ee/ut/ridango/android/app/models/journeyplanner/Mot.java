/*
 * Mode of transport of a segment: display text, a TransportType parsed from @displaytype, and the
 * raw @type string.
 */
package ee.ut.ridango.android.app.models.journeyplanner;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

public class Mot implements Serializable {
    @JsonProperty("#text")
    public String text;

    @JsonProperty("@displaytype")
    public TransportType type;

    @JsonProperty("@type")
    public String detailed_type;

}
