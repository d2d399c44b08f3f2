/*
 * Favourite entry for an intercity route, defined by a start zone and an end zone held in fields
 * inherited from Favorite.
 */
package ee.ut.ridango.android.app.models.intercity;

import ee.ut.ridango.android.app.models.Favorite;

public class IntercityFavoriteRoute extends Favorite {

    public IntercityFavoriteRoute() {
        super();
    }

    /**
     * Stores both zones as given; nulls are not rejected here.
     */
    public IntercityFavoriteRoute(IntercityZone startZone, IntercityZone endZone) {
        this.startZone = startZone;
        this.endZone = endZone;
    }

    /**
     * The identifier is whatever the inherited intercityRouteDescription builds, so it depends on
     * the two zones set above.
     */
    @Override
    public String getFavoriteIdentifier() {
        return intercityRouteDescription();
    }

    @Override
    public String getType() {
        return "intercity_route";
    }
}
