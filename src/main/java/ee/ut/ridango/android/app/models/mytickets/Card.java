/*
 * Holds one card read by Jackson from JSON keys such as card_id and person_name, together with its
 * tickets, and reports whether any of those tickets marks it as a voucher.
 */
package ee.ut.ridango.android.app.models.mytickets;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class Card implements Serializable {

    // card_id
    @JsonProperty(value = "card_id")
    public String id;

    // tickets
    public List<Ticket> tickets;

    // balance
    public String balance;

    // email
    @JsonProperty(value = "email")
    public String email;

    // person_name
    @JsonProperty(value = "person_name")
    public String name;


    /**
     * Returns true as soon as one ticket has card type "S". A null list or an empty list gives
     * false.
     */
    public boolean isVoucher() {
        if (tickets == null) {
            return false;
        }
        for (Ticket ticket: tickets) {
            if ("S".equals(ticket.cardType)) {
                return true;
            }
        }
        return false;
    }
}
