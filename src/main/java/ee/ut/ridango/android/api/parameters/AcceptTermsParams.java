package ee.ut.ridango.android.api.parameters;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Body of the accept-terms call: the temporary token from the 409 answer and the terms' id.
 */
public class AcceptTermsParams {
	@JsonProperty("token")
	private final String token;

	@JsonProperty("terms_id")
	private final String termsId;

	public AcceptTermsParams(String token, String termsId) {
		this.token = token;
		this.termsId = termsId;
	}
}
