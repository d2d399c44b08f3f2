/*
 * Holds wrapped cards and tickets and regroups the tickets into Card objects in two ways.
 * getCardsFromTickets groups every ticket whose card type is neither Q nor S by card id and copies
 * name and balance from the matching card entry. getQRCards groups only Q and S tickets by their
 * ticketInfo text and names each group with it. Both return null when no ticket list was received,
 * and group order is not fixed because the groups come from a HashMap.
 */
package ee.ut.ridango.android.api.responses;

import android.support.annotation.Nullable;

import ee.ut.ridango.android.app.models.mytickets.Card;
import ee.ut.ridango.android.app.models.mytickets.Ticket;
import ee.ut.ridango.android.app.models.mytickets.WrapperCard;
import ee.ut.ridango.android.app.models.mytickets.WrapperTicket;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;

public class MyTicketsResponse implements Serializable {
    public List<WrapperCard> card;
    public List<WrapperTicket> ticket;


    @JsonIgnore
    @Nullable
    public ArrayList<Card> getCardsFromTickets() {
        if (ticket == null) return null;

        // One list per card id; tickets keep their input order within each list.
        HashMap<String, List<Ticket>> groups = new HashMap();

        for (WrapperTicket wt : ticket) {
            Ticket currentTicket = wt.ticket;
            // Q and S tickets are left to getQRCards.
            if (currentTicket == null || currentTicket.cardType.equals("Q") || currentTicket.cardType.equals("S")) continue;
            if (!groups.containsKey(currentTicket.cardId)) {
                groups.put(currentTicket.cardId, new ArrayList<>());
            }
            groups.get(currentTicket.cardId).add(currentTicket);
        }

        ArrayList<Card> cards = new ArrayList<>();

        for (String group : groups.keySet()) {
            Card c = new Card();
            c.id = group;
            c.tickets = groups.get(group);
            addNameAndBalanceToCard(c);
            cards.add(c);
        }

        return cards;
    }

    /**
     * Linear search for a card entry with the same id that stops at the first match; if none
     * matches, or no card list was received, name and balance stay unset.
     */
    private void addNameAndBalanceToCard(Card c) {
        if (card == null) return;

        for (WrapperCard wc : card) {
            if (c.id.equals(wc.card.id)) {
                c.name = wc.card.name;
                c.balance = wc.card.balance;
                return;
            }
        }
    }

    @JsonIgnore
    public ArrayList<Card> getQRCards() {
        if (ticket == null) return null;

        HashMap<String, List<Ticket>> groups = new HashMap();

        for (WrapperTicket wt : ticket) {
            Ticket currentTicket = wt.ticket;
            // Keeps only Q and S tickets, the reverse of the filter in getCardsFromTickets.
            if (currentTicket == null || (!currentTicket.cardType.equals("Q") && !currentTicket.cardType.equals("S"))) continue;

            if (!groups.containsKey(currentTicket.ticketInfo)) {
                groups.put(currentTicket.ticketInfo, new ArrayList<>());
            }
            groups.get(currentTicket.ticketInfo).add(currentTicket);
        }

        ArrayList<Card> cards = new ArrayList<>();

        for (String group : groups.keySet()) {
            Card c = new Card();
            // These groups have no card id; the ticketInfo key becomes the display name.
            c.name = group;
            c.tickets = groups.get(group);

            // Each group holds at least one ticket, so its email is the first ticket's email.
            if (c.tickets != null && !c.tickets.isEmpty()) {
                c.email = c.tickets.get(0).email;

            }

            cards.add(c);
        }

        return cards;
    }
}
