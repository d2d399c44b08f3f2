/*
 * Holds the AuthErrorResponse passed in, readable through getError; with no setter, the reference
 * stays fixed after construction.
 */
package ee.ut.ridango.android.util.events;

import ee.ut.ridango.android.api.responses.AuthErrorResponse;

public class AuthTermsErrorEvent {

    private AuthErrorResponse error;

    public AuthTermsErrorEvent(AuthErrorResponse error) {
        this.error = error;
    }

    public AuthErrorResponse getError() {
        return error;
    }
}
