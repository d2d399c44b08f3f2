/*
 * A separate class with the same single public RelatedCard field as CardSelectedEvent.
 */
package ee.ut.ridango.android.util.events;

import ee.ut.ridango.android.app.models.cards.RelatedCard;

public class CardSelectedForBuyEvent {

    public RelatedCard card;

    public CardSelectedForBuyEvent(RelatedCard card) {
        this.card = card;
    }

}
