/*
 * One translated text for one ticket field in one language, matched by field and lang.
 */
package ee.ut.ridango.android.app.models.shoppingcart;

import java.io.Serializable;

public class TicketTranslation implements Serializable {
    public String id;
    public String field;
    public String lang;
    public String translation;
}
