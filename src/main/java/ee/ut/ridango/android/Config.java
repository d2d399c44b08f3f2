/*
 * Builds web addresses for region-specific terms, support and schedule pages, and picks staging,
 * QA or production hosts from the build type. getRegionPrefix maps a Region to an
 * EnvironmentValues triple. Its getValue picks one host through isRelease and isPrelive.
 * getUrlValue then formats that host and the language into a pattern such as URL_FAQ_BASE. The
 * visibility checks reuse these lookups, so a link is offered only when a URL can be built. Terms
 * URLs come from a ValidTermsResponse instead, with the language added as a last path segment.
 */
package ee.ut.ridango.android;

import android.text.TextUtils;

import ee.ut.ridango.android.api.responses.ValidTermsResponse;
import ee.ut.ridango.android.app.models.countries.Language;
import ee.ut.ridango.android.app.models.countries.Region;

import java.util.Locale;

public class Config {

    public static final String URL_REGION_LOGO = "http://assets-staging.example/logos/mobile/%s.png";
    public static final String TALLINN_LOGO_RIBBON_FILENAME = "tln_logo";

    private static final EnvironmentValues URL_PREFIX_TALLINN = new EnvironmentValues(
            "http://city1-staging.example",
            "http://city1-qa.example",
            "https://city1-prod.example"
    );

    private static final EnvironmentValues URL_PREFIX_TARTU = new EnvironmentValues(
            "http://city2-staging.example",
            "http://city2-qa.example",
            "https://city2-prod.example"
    );

    private static final EnvironmentValues URL_PREFIX_INTERCITY = new EnvironmentValues(
            "http://city3-staging.example",
            "http://city3-qa.example",
            "https://city3-prod.example"
    );

    private static final EnvironmentValues URL_PREFIX_PARNU = new EnvironmentValues(
            "http://city4-staging.example",
            "http://city4-qa.example",
            "https://city4-prod.example"
    );

    private static final EnvironmentValues URL_PREFIX_GOTLAND_TERMS = new EnvironmentValues(
            "http://city5-staging.example/mobile",
            "http://city5-qa.example/mobile",
            "https://city5-prod.example/mobile"
    );

    private static final String URL_TOS_BASE = "%s/mobile/%s/conditions";
    private static final String URL_FAQ_BASE = "%s/mobile/%s/support";

    public static final boolean IS_GDPR_ENABLED = true;

    /**
     * True only for regions that getRegionPrefix maps to a host; every other region gets false.
     */
    public static boolean isTermsVisible(Region region) {
        return getRegionPrefix(region) != null;
    }

    /**
     * The result depends on the current language as well as the region, and a Gotland region
     * always gives false because getFaqUrl returns null for it first.
     */
    public static boolean isFaqVisible(Region region) {
        return getFaqUrl(region, Language.getCurrent()) != null;
    }

    private static final String URL_PLANNER_TALLINN = "https://planner.example/mobile.html";

    public static String getTallinnScheduleUrl(String language) {
        if (TextUtils.equals(language, "ru") || TextUtils.equals(language, "en")) {
            return URL_PLANNER_TALLINN + "#/" + language;
        } else {
            return URL_PLANNER_TALLINN;
        }
    }

    public static String getTermsUrl(Region region, String language, ValidTermsResponse validTerms) {
        // The address comes from the terms response alone, and a null response gives null.
        return validTerms == null ? null : getTermsUrlValue(validTerms.getUrl(), validTerms.getId(), language);
    }

    public static String getFaqUrl(Region region, String language) {
        // region must not be null, since isGotland is called on it; Gotland returns null before
        // any prefix lookup.
        if (region.isGotland()) return null;
        return getUrlValue(URL_FAQ_BASE, getRegionPrefix(region), language);
    }

    /**
     * Appends the language as a last path segment, so "base" and "et" give "base/et".
     */
    public static String getTermsUrlValue(String pattern, String regionId, String language) {
        // A null or empty pattern gives null rather than a bare "/" plus language; regionId has no
        // part in the result.
        if (TextUtils.isEmpty(pattern)) return null;
        return pattern + "/" + language;
    }

    /**
     * Checks run in a fixed order and the first match wins; a region matching none of the four
     * gets null, which the callers treat as no link.
     */
    private static EnvironmentValues getRegionPrefix(Region region) {
        if (Region.isTallinn(region)) {
            return URL_PREFIX_TALLINN;
        } else if (Region.isIntercity(region)) {
            return URL_PREFIX_INTERCITY;
        } else if (Region.isTartu(region)) {
            return URL_PREFIX_TARTU;
        } else if (Region.isParnu(region)) {
            return URL_PREFIX_PARNU;
        }
        return null;
    }

    private static String getUrlValue(String pattern, EnvironmentValues regionPrefix, String language) {
        // A null prefix or an empty pattern gives null; otherwise the default locale is used for
        // formatting.
        if (regionPrefix == null || TextUtils.isEmpty(pattern)) return null;
        return String.format(Locale.getDefault(), pattern, regionPrefix.getValue(), language);
    }

    private static boolean isRelease() {
        // Both "release" and "releaseDebug" count as release builds and so get the production
        // hosts.
        return "release".equals(BuildConfig.BUILD_TYPE) || "releaseDebug".equals(BuildConfig.BUILD_TYPE);
    }

    private static boolean isPrelive() {
        return "prelive".equals(BuildConfig.BUILD_TYPE);
    }

    public static boolean isDebug() {
        return "debug".equals(BuildConfig.BUILD_TYPE);
    }

    /**
     * Holds one address per build environment; the constructor takes them in dev, prelive, release
     * order.
     */
    private static class EnvironmentValues {

        private String dev;
        private String prelive;
        private String release;

        public EnvironmentValues(String dev, String prelive, String release) {
            this.dev = dev;
            this.prelive = prelive;
            this.release = release;
        }

        /**
         * Release is checked before prelive, and any other build type, "debug" included, falls
         * back to the dev value.
         */
        public String getValue() {
            if (isRelease()) {
                return release;
            } else if (isPrelive()) {
                return prelive;
            } else {
                return dev;
            }
        }
    }

    public static final int TALLINN_REGIONAL_START_DATE_MAX_FUTURE_DAYS = 70;
}
