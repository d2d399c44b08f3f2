/*
 * Serializable list of related cards with a lookup by card number.
 */
package ee.ut.ridango.android.api.responses;

import ee.ut.ridango.android.app.models.cards.RelatedCard;

import java.io.Serializable;
import java.util.List;

public class RelatedCardsResponse implements Serializable {
    public List<RelatedCard> cards;

    public RelatedCardsResponse(List<RelatedCard> cards) {
        this.cards = cards;
    }

    /**
     * Matches on cardNr and returns the first match, or null if none matches.
     */
    public RelatedCard findById(String id) {
        for (RelatedCard c : cards) {
            if (id.equals(c.cardNr)) return c;
        }

        return null;
    }
}
