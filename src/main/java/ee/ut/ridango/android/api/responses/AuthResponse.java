/*
 * Holds a public session token plus a customer id and validity end bound from snake_case keys.
 */
package ee.ut.ridango.android.api.responses;

import org.codehaus.jackson.annotate.JsonProperty;

public class AuthResponse {
    @JsonProperty("customer_id") String customerId;
    public String token;
    @JsonProperty("valid_to") String validTo;
}
