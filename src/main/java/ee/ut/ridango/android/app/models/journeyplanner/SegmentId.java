/*
 * Identity of a segment: its mode, a distance string and its carrier.
 */
package ee.ut.ridango.android.app.models.journeyplanner;

import java.io.Serializable;

public class SegmentId implements Serializable {
	public Mot mot;
	public String distance;
	public Carrier carrier;
}
