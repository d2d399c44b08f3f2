/*
 * Transport operator record; Segment shows its number as the line number.
 */
package ee.ut.ridango.android.app.models.journeyplanner;

import java.io.Serializable;

public class Carrier implements Serializable {
    public String id;
    public String name;
    public String number;
    public String url;
}
