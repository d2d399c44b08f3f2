/*
 * Holds one cart ticket as mapped from JSON by Jackson, with snake_case keys bound to fields
 * through JsonProperty, and turns its raw strings into display text. getTranslatedName picks a
 * per-language name from translations and falls back to name. getTime builds "date - time" by
 * calling getDepartureDate for the date part and reformatting departureTime for the clock part.
 * Both return null when their input is missing or fails to parse, after printing the stack trace.
 */
package ee.ut.ridango.android.app.models.shoppingcart;

import ee.ut.ridango.android.app.models.countries.Language;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class CartTicket implements Serializable {
    @JsonProperty("card_id")
    public String cardId;
    public String name;
    public Float price;

    @JsonProperty("ticket_info")
    public String ticketInfo;
    @JsonProperty("trip_departure_time")
    public String departureTime;
    @JsonProperty("trip_short_name")
    public String tripShortName;
    public String starting;
    @JsonProperty("card_type")
    public String cardType;
    public boolean isVoucher;

    /**
     * The four formatters are built once per instance, with a locale taken from
     * Language.getCurrent() at construction, so a later language switch does not change the
     * weekday names of an existing ticket.
     */
    private SimpleDateFormat parseFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", new Locale(Language.getCurrent()));
    private SimpleDateFormat departureTimeParseFormat = new SimpleDateFormat("HH:mm:ss", new Locale(Language.getCurrent()));
    private SimpleDateFormat outFormat = new SimpleDateFormat("E dd.MM.yyyy", new Locale(Language.getCurrent()));
    private SimpleDateFormat timeOutFormat = new SimpleDateFormat("HH:mm", new Locale(Language.getCurrent()));

    @JsonIgnore
    public String getTranslatedName () {
        if (translations != null) {
            for (TicketTranslation translation : translations) {
                // The first entry whose field is "name" and whose lang equals the current language
                // wins, and both field and lang must be non-null for these equals calls.
                if (translation.field.equals("name") && translation.lang.equals(Language.getCurrent()))
                    return translation.translation;
            }
        }

        return name;
    }

    @JsonProperty("product_id")
    public String productId;

    @JsonProperty("doc_num")
    public String docNum;

    @JsonProperty("related_card_name")
    public String relatedCardName;

    public ArrayList<TicketTranslation> translations;

    public String getTime() {
        if (departureTime == null || departureTime.isEmpty()) {
            return null;
        }
        try {
            // departureTime holds only a clock time such as "14:05:00", which is parsed and
            // shortened to "14:05" and then placed after the formatted departure date.
            return String.format("%s - %s", getDepartureDate(), timeOutFormat.format(departureTimeParseFormat.parse(departureTime)));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getDepartureDate() {
        try {
            if (starting != null)
                return outFormat.format(parseFormat.parse(starting));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }
}
