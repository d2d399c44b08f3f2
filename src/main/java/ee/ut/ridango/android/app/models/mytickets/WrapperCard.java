/*
 * Lets Jackson read a Card found under the JSON key MobileCard.
 */
package ee.ut.ridango.android.app.models.mytickets;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

public class WrapperCard implements Serializable {
    @JsonProperty("MobileCard")
    public Card card;
}
