/*
 * Ticket row that bind fills from a Ticket. It shows the ticket's toString as the name, the price
 * formatted through Utils.formatMoney with the saved prefs, and a units line. The units line reads
 * "remaining / total" and appears only when the total is positive, Utils.isQrTicket holds and the
 * current region is not Gotland; otherwise it is removed with GONE.
 */
package ee.ut.ridango.android.widgets;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.app.models.countries.Region;
import ee.ut.ridango.android.app.models.mytickets.Ticket;
import ee.ut.ridango.android.storage.CacheManager;
import ee.ut.ridango.android.storage.RidangoPrefs_;
import ee.ut.ridango.android.util.Utils;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * TicketInfoView is RelativeLayout which shows one ticket's info like its name and its price
 */
@EViewGroup(R.layout.layout_ticket_info)
public class TicketInfoView
        extends RelativeLayout
{

    /**
     * Filled as remaining then total, so 3 left of 10 shows "3 / 10".
     */
    private final static String UNITS_PATTERN = "%s / %s";

    @Pref
    RidangoPrefs_ prefs;

    @Bean
    CacheManager cache;

    @ViewById
    TextView ticketName;

    @ViewById
    TextView ticketData;

    @ViewById
    TextView ticketUnits;

    public TicketInfoView(Context context) {
        super(context);
    }

    public void bind(Ticket ticket) {
        setName(ticket.toString());
        setPrice(ticket.price);
        // initialUnits is passed as the total and units as the remaining count.
        setAmount(ticket.initialUnits, ticket.units, ticket);
    }

    public void setAmount(int units, int remaining, Ticket ticket) {
        // All three conditions must hold; units of 0 or less always hide the line.
        if (units > 0 && Utils.isQrTicket(ticket, cache) && !Region.isGotland(cache.getCurrentRegion())) {
            ticketUnits.setVisibility(VISIBLE);
            ticketUnits.setText(Utils.formatString(UNITS_PATTERN,
                    remaining, units));
        }
        else {
            // GONE, unlike INVISIBLE, also frees the space the line would take.
            ticketUnits.setVisibility(GONE);
        }
    }

    public void setName(String name) {
        ticketName.setText(name);
    }

    public void setPrice(Float price) {
        // A null price leaves the text empty rather than showing a formatted zero.
        String priceString = "";
        if (price != null) {
            priceString = Utils.formatMoney(price, prefs);
        }
        ticketData.setText(priceString);
    }

}
