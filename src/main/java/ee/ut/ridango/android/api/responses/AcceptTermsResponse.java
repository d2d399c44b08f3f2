/*
 * Carries an email and a token, read back through two getters.
 */
package ee.ut.ridango.android.api.responses;

public class AcceptTermsResponse {
    String email;
    String token;

    public String getEmail() {
        return email;
    }

    public String getToken() {
        return token;
    }
}
