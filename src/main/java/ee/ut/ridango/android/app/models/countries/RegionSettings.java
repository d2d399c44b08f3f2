/*
 * Holds the per-region feature flags as raw strings under their JSON keys. Region reads each flag
 * by comparing it with Y, or with N for cardWithoutPin, so a missing field or any other value
 * makes the matching Region check return false.
 */
package ee.ut.ridango.android.app.models.countries;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

public class RegionSettings implements Serializable {

    @JsonProperty("mobile_enabled")
    public String mobileEnabled;

    @JsonProperty("related_qr_card")
    public String qrCard;

    @JsonProperty("related_card_without_pin")
    public String cardWithoutPin;

    @JsonProperty("perso_card")
    public String canPersonalizeCard;

    @JsonProperty("timetables_map_enabled")
    public String timetablesMapEnabled;

    @JsonProperty("timetables_enabled")
    public String timetablesEnabled;

    @JsonProperty("journey_planner_enabled")
    public String journeyPlannerEnabled;

    @JsonProperty("mobile_verification_enabled")
    public String mobileVerificationEnabled;

    @JsonProperty("voucher_enabled")
    public String voucherEnabled;

    @JsonProperty("is_intercity_region")
    public String isIntercityRegion;

    @JsonProperty("buy_reservation_code_enabled")
    public String canBuyWithReservationCode;

}
