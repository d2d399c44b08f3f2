/*
 * Lets Jackson read a Ticket found under the JSON key MobileTicket.
 */
package ee.ut.ridango.android.app.models.mytickets;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

public class WrapperTicket implements Serializable {
    @JsonProperty("MobileTicket")
    public Ticket ticket;
}
