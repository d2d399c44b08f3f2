/*
 * Constant server error identifiers, compared with the identifier field of error bodies.
 */
package ee.ut.ridango.android.api.responses.deserializers;

public interface ErrorCodes {
    String ERROR_CURRENT_TERMS_NOT_ACCEPTED = "NOT_FOUND_AGREEMENT_FOR_CURRENT_VERSION_OF_TERMS";
}
