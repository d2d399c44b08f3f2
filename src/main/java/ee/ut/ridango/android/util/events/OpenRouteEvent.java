package ee.ut.ridango.android.util.events;

import ee.ut.ridango.android.app.models.transit.TransitRoute;

/**
 * Carries the TransitRoute to open, in a public, mutable field.
 */
public class OpenRouteEvent {

    public TransitRoute route;

    public OpenRouteEvent(TransitRoute route) {
        this.route = route;
    }

}
