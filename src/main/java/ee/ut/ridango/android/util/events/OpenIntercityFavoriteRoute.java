package ee.ut.ridango.android.util.events;

import ee.ut.ridango.android.app.models.Favorite;

// Open Intercity tickets search from selected favorite
public class OpenIntercityFavoriteRoute {

    /**
     * The Favorite is kept by reference, not copied.
     */
    public Favorite favorite;

    public OpenIntercityFavoriteRoute(Favorite favorite) {
        this.favorite = favorite;
    }

}
