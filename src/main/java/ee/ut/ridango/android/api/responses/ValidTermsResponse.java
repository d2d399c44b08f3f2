/*
 * Describes a terms version whose dates, region mask, version name and content base URL are bound
 * from snake_case keys. Only the id and the content base URL have getters; the other fields stay
 * package-private.
 */
package ee.ut.ridango.android.api.responses;

import org.codehaus.jackson.annotate.JsonProperty;

public class ValidTermsResponse {
    String id;
    String type;

    @JsonProperty("region_mask")
    long regionMask;

    @JsonProperty("created_at")
    String createdAt;
    @JsonProperty("updated_at")
    String updatedAt;
    @JsonProperty("valid_from")
    String validFrom;
    @JsonProperty("version_name")
    String versionName;

    @JsonProperty("content_base_url")
    String contentBaseUrl;

    public String getId() {
        return id;
    }

    public String getUrl() {
        return contentBaseUrl;
    }
}
