/*
 * Carries one ticket plus a list of voucher tickets; the list is kept by reference, so any later
 * change the sender makes to it is what receivers see.
 */
package ee.ut.ridango.android.util.events;

import ee.ut.ridango.android.app.models.mytickets.Ticket;

import java.util.ArrayList;

public class OpenFragmentTicketDetailsEvent {

    public Ticket ticket;

    public ArrayList<Ticket> voucherTickets;

    public OpenFragmentTicketDetailsEvent(Ticket ticket, ArrayList<Ticket> voucherTickets) {
        this.ticket = ticket;
        this.voucherTickets = voucherTickets;
    }

}
