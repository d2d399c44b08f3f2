/*
 * Holds one ticket read by Jackson from JSON. It gives per-language names through
 * TranslatableModel and turns its raw date strings and departure minutes into display text through
 * TimeUtil.
 */
package ee.ut.ridango.android.app.models.mytickets;

import ee.ut.ridango.android.app.models.TranslatableModel;
import ee.ut.ridango.android.util.Utils;
import ee.ut.ridango.android.util.utils.TimeUtil;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.joda.time.DateTime;

/**
 * With getter detection off, Jackson does not serialize derived getters such as getEndingString or
 * getDepartureDateDate. Only fields and explicit annotations map to JSON.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE)
public class Ticket implements Serializable, TranslatableModel {

    // productId
    @JsonProperty(value = "product_id")
    public String productId;

    // nameEt
    @JsonProperty(value = "name_et")
    public String nameEt;

    // nameRu
    @JsonProperty(value = "name_ru")
    public String nameRu;

    // nameEn
    @JsonProperty(value = "name_en")
    public String nameEn;

    // nameSv
    @JsonProperty(value = "name_sv")
    public String nameSv;

    // ticketInfo
    @JsonProperty(value = "ticket_info")
    public String ticketInfo;

    // price
    public Float price;

    // starting
    public String starting;

    // ending
    public String ending;

    // timestamp
    public String timestamp;

    @JsonProperty(value = "card_id")
    public String cardId;

    @JsonProperty(value = "doc_num")
    public String docNum;

    /**
     * Has no annotation, so Jackson maps it by its field name, "vat". As a primitive it stays 0
     * when the key is absent.
     */
    public float vat;

    @JsonProperty(value = "start_date")
    public String startDate;

    @JsonProperty(value = "end_date")
    public String endDate;

    // bookletEnding
    @JsonProperty(value = "booklet_ending")
    public String bookletEnding;

    /**
     * A primitive int, so a missing key leaves it at 0 rather than null.
     */
    @JsonProperty(value = "initial_units")
    public int initialUnits;

    // units
    public int units;

    // startZone
    @JsonProperty(value = "start_zone_name")
    public String startZone;

    // endZone
    @JsonProperty(value = "end_zone_name")
    public String endZone;

    /**
     * A long number of minutes that getDepartureDateAndTime splits into hours and minutes through
     * TimeUtil.
     */
    @JsonProperty(value = "trip_departure_time_min")
    public long departureTimeMin;

    @JsonProperty(value = "external_code")
    public String externalCode;

    @JsonProperty(value = "card_type")
    public String cardType;

    public String email;


    /**
     * Uses the name for the current language when Utils finds one, and otherwise falls back to
     * ticketInfo.
     */
    @Override
    public String toString() {
        String translatedValue = Utils.getTranslatedValue(this);
        return translatedValue != null ? translatedValue : ticketInfo;
    }

    @Override
    public String getRussianValue() {
        return nameRu;
    }

    @Override
    public String getEstonianValue() {
        return nameEt;
    }

    @Override
    public String getEnglishValue() {
        return nameEn;
    }

    @Override
    public String getSwedishValue() {
        return nameSv;
    }

    /**
     * Parses the raw starting string, so the departure date comes from starting and not from
     * startDate.
     */
    public DateTime getDepartureDateDate() {
        return TimeUtil.parseDateTime(starting);
    }

    /**
     * Builds "date - hours:minutes". The date comes from starting, and the time comes from
     * departureTimeMin. Only the hours part receives timeZone. The minutes part is computed
     * without it.
     */
    public String getDepartureDateAndTime(String timeZone) {
        String departureDate = TimeUtil.formatDepartureDate(getDepartureDateDate());
        String departureTime = TimeUtil.getHours(Long.valueOf(departureTimeMin), timeZone) + ":" + TimeUtil.getMinutes(Long.valueOf(departureTimeMin));
        return departureDate + " - " + departureTime;
    }

    public String getActivationStartString() {
        return TimeUtil.formatDepartureDate(getDepartureDateDate());
    }

    /**
     * Passes true as the second argument, as getEndingString does. getTimestampString passes
     * false.
     */
    public String getBookletEndingString() {
        return TimeUtil.formatDateTimeString(bookletEnding, true);
    }

    public String getEndingString() {
        return TimeUtil.formatDateTimeString(ending, true);
    }

    /**
     * The raw timestamp is formatted with the flag set to false, unlike the two ending strings.
     */
    public String getTimestampString() {
        return TimeUtil.formatDateTimeString(timestamp, false);
    }
}
