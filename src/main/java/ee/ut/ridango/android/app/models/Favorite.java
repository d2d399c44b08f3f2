/*
 * Describes one saved favorite of type ticket, stop or intercity route, keyed by its type string
 * plus an identifier string; the other public fields carry the chosen product, card, stops or
 * zones. Favorite status lives in the CacheManager_ instance for the given context, so isFavorite
 * and setFavorite only delegate there.
 */
package ee.ut.ridango.android.app.models;

import android.content.Context;

import ee.ut.ridango.android.app.models.cards.RelatedCard;
import ee.ut.ridango.android.app.models.intercity.IntercityZone;
import ee.ut.ridango.android.app.models.products.Product;
import ee.ut.ridango.android.app.models.transit.TransitStop;
import ee.ut.ridango.android.storage.CacheManager_;

import java.io.Serializable;

public class Favorite implements Serializable {

    public static final String TYPE_TICKET = "ticket";
    public static final String TYPE_STOP = "stop";
    public static final String TYPE_INTERCITY_ROUTE = "intercity_route";

    private String type;
    public Product selectedProduct;
    public RelatedCard selectedCard;
    public TransitStop selectedFromStop;
    public TransitStop selectedToStop;
    public IntercityZone startZone;
    public IntercityZone endZone;
    /**
     * Together with type, forms the key that Favorites compares when matching entries.
     */
    private String favoriteIdentifier;

    public boolean isFavorite(Context context) {
        return CacheManager_.getInstance_(context).isFavorite(this);
    }

    public void setFavorite(Context context, boolean favorite) {
        CacheManager_.getInstance_(context).setFavorite(this, favorite);
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setFavoriteIdentifier(String favoriteIdentifier) {
        this.favoriteIdentifier = favoriteIdentifier;
    }

    public String getType() {
        return type;
    }

    public String getFavoriteIdentifier() {
        return favoriteIdentifier;
    }


    /**
     * Needs both zones set; zones named A and B give "A - B".
     */
    public String intercityRouteDescription() {
        return String.format("%s - %s", startZone.name, endZone.name);
    }

}
