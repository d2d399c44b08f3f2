/*
 * Holds a card id and a card number as package-private fields with no accessors.
 */
package ee.ut.ridango.android.api.responses;

public class AddRelatedCardResponse {
    String id;
    String card_nr;
}
