/*
 * Reads the JSON free_limit number into freeLimit, which stays 0 if the key is absent.
 */
package ee.ut.ridango.android.app.models;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

public class IntercityProductSeatsLeft implements Serializable {

    @JsonProperty("free_limit")
    public int freeLimit;

}
