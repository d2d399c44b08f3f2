/*
 * Carries the chosen RelatedCard in a public field, stored as given.
 */
package ee.ut.ridango.android.util.events;

import ee.ut.ridango.android.app.models.cards.RelatedCard;

public class CardSelectedEvent {

    public RelatedCard card;

    public CardSelectedEvent(RelatedCard card) {
        this.card = card;
    }

}
