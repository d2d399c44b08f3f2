/*
 * Models a transit region deserialized from JSON and turns its RegionSettings flags into boolean
 * feature checks, each true only when settings exist and the flag holds the expected letter.
 * Static helpers recognise known regions by id string and accept a null region. compareTo sets the
 * order Country uses when it sorts regions.
 */
package ee.ut.ridango.android.app.models.countries;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

public class Region implements Serializable, Comparable {

    /**
     * Parsed once when the class loads, and returned by getColor when no primary color is set.
     */
    public static final int DEFAULT_COLOR = Color.parseColor("#FF9900");

    public static final String ID_TALLINN = "1";
    public static final String ID_PARNU = "4";
    public static final String ID_TARTU = "32";
    public static final String ID_GOTLAND = "1024";
    public static final String ID_INTERCITY = "131072";

    @JsonProperty("region_id")
    public String id;
    public String name;
    public String timezone;
    @JsonProperty("logo_name")
    public String logoFileName;
    @JsonProperty("primary_color")
    public String primaryColor;
    public RegionSettings settings;

    /**
     * A null region gives false, and TextUtils.equals also accepts a null id.
     */
    private static boolean isRegion(Region region, String regionId) {
        return region != null && TextUtils.equals(region.id, regionId);
    }

    public static boolean isTallinn(Region region) {
        return isRegion(region, ID_TALLINN);
    }

    public static boolean isIntercity(Region region) {
        return isRegion(region, ID_INTERCITY);
    }

    public static boolean isTartu(Region region) {
        return isRegion(region, ID_TARTU);
    }

    public static boolean isParnu(Region region) {
        return isRegion(region, ID_PARNU);
    }

    public static boolean isGotland(Region region) {
        return isRegion(region, ID_GOTLAND);
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse, so a
     * malformed primaryColor fails here instead of falling back to DEFAULT_COLOR.
     */
    public int getColor() {
        if (primaryColor != null) {
            return Color.parseColor(primaryColor);
        }
        return DEFAULT_COLOR;
    }

    public String getLogoFileName() {
        return logoFileName;
    }

    /**
     * Inserts the logo file name into a fixed URL template; returns null when no name is set.
     */
    public String getLogoUrl() {
        if (logoFileName != null) {
            return String.format("http://content.dev.transit.example/logos/mobile/%s.png", logoFileName);
        }
        return null;
    }

    public boolean isGotland() {
        return isRegion(this, ID_GOTLAND);
    }

    public boolean isMobileEnabled() {
        return settings != null && "Y".equals(settings.mobileEnabled);
    }

    public boolean hasQrCards() {
        return settings != null && "Y".equals(settings.qrCard);
    }

    /**
     * Only an explicit N for cardWithoutPin means a PIN is required; missing settings or any other
     * value give false.
     */
    public boolean pinRequired() {
        return settings != null && "N".equals(settings.cardWithoutPin);
    }

    public boolean canPersonalizeCard() {
        return settings != null && "Y".equals(settings.canPersonalizeCard);
    }

    public boolean hasTransitMap() {
        return settings != null && "Y".equals(settings.timetablesMapEnabled);
    }

    /**
     * Tallinn always has timetables, whatever its settings say.
     */
    public boolean hasTimetables() {
        return isTallinn(this) || (settings != null && "Y".equals(settings.timetablesEnabled));
    }

    /**
     * Depends only on the region id, not on any settings flag.
     */
    public boolean hasLiveMap() {
        return isGotland();
    }

    public boolean hasJourneyPlanner() {
        return settings != null && "Y".equals(settings.journeyPlannerEnabled);
    }

    public boolean mobileVerificationEnabled() {
        return settings != null && "Y".equals(settings.mobileVerificationEnabled);
    }

    public boolean voucherEnabled() {
        return settings != null && "Y".equals(settings.voucherEnabled);
    }

    public boolean isIntercityRegion() {
        return settings != null && "Y".equals(settings.isIntercityRegion);
    }

    public boolean canBuyWithReservationCode() {
        return settings != null && "Y".equals(settings.canBuyWithReservationCode);
    }

    // Orders by numeric id, with Tartu sorted as id 2; regions without id go last
    @Override
    public int compareTo(@NonNull Object another) {
        // Example: Tartu against Parnu gives 2 - 4 = -2, so Tartu comes first, while an empty id
        // against Tallinn gives a large positive result. A non-numeric id makes Integer.valueOf
        // throw NumberFormatException.
        int firstId;
        if (TextUtils.isEmpty(id)) {
            firstId = Integer.MAX_VALUE - 2;
        } else {
            firstId = isTartu(this) ? 2 : Integer.valueOf(id);
        }
        int secondId;
        if (another instanceof Region) {
            Region secondRegion = (Region) another;

            if (TextUtils.isEmpty(secondRegion.id)) {
                secondId = Integer.MAX_VALUE - 2;
            } else {
                secondId = isTartu(secondRegion) ? 2 : Integer.valueOf(secondRegion.id);
            }
        } else {
            // Anything that is not a Region sorts last, like a region without an id.
            secondId = Integer.MAX_VALUE - 2;
        }
        return firstId - secondId;
    }
}
