/*
 * Wraps the AddTicketParams given at construction; the private field has no setter, so getParams
 * is the only access.
 */
package ee.ut.ridango.android.util.events;

import ee.ut.ridango.android.api.parameters.AddTicketParams;

public class AddTicketsToShoppingCartEvent {

    private AddTicketParams params;

    public AddTicketsToShoppingCartEvent(AddTicketParams params) {

        this.params = params;
    }

    public AddTicketParams getParams() {
        return params;
    }

}
