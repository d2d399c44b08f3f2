/*
 * Carries only the status string of a response, mapped by field name.
 */
package ee.ut.ridango.android.app.models;

public class McpResponse {

    public String status;

}
