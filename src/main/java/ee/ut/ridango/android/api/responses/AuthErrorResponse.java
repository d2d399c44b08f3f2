/*
 * Models an authentication error body whose identifier can be checked against a known error code.
 */
package ee.ut.ridango.android.api.responses;

import android.text.TextUtils;

import ee.ut.ridango.android.api.responses.deserializers.ErrorCodes;

public class AuthErrorResponse {
    public String reason;
    public String identifier;

    /**
     * TextUtils.equals gives false when only one side is null, so a missing identifier yields
     * false.
     */
    public boolean isTermsNotAcceptedError() {
        return TextUtils.equals(identifier, ErrorCodes.ERROR_CURRENT_TERMS_NOT_ACCEPTED);
    }

    public String getReason() {
        return reason;
    }
}
