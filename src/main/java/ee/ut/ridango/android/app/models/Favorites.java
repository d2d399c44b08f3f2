/*
 * Keeps the list of saved favorites and answers lookups by a key of type plus identifier, with at
 * most one entry per key after setFavorited. The list is a CopyOnWriteArrayList, so removeAll and
 * filter can remove entries while iterating over a snapshot. Matching calls getType and
 * getFavoriteIdentifier on stored entries, so filter must drop entries with a null in either
 * before lookups run.
 */
package ee.ut.ridango.android.app.models;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class Favorites extends BaseModel {

    public CopyOnWriteArrayList<Favorite> favorites;

    {
        favorites = new CopyOnWriteArrayList<>();
    }

    public boolean isFavorite(Favorite favorite) {
        for (Favorite f : favorites) {
            if (f.getType().equals(favorite.getType()) && f.getFavoriteIdentifier().equals(favorite.getFavoriteIdentifier())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Favoriting first removes any entry with the same key and then appends, so favoriting again
     * moves the entry to the end.
     */
    public void setFavorited(Favorite favorite, boolean favorited) {
        if (favorited) {
            removeAll(favorite);
            favorites.add(favorite);
        } else {
            removeAll(favorite);
        }
    }

    private void removeAll(Favorite favorite) {
        for (Favorite f : favorites) {
            if (f.getType().equals(favorite.getType()) && f.getFavoriteIdentifier().equals(favorite.getFavoriteIdentifier())) {
                favorites.remove(f);
            }
        }
    }

    public ArrayList<Favorite> getTickets() {
        return filterByType(Favorite.TYPE_TICKET);
    }

    public ArrayList<Favorite> getStops() {
        return filterByType(Favorite.TYPE_STOP);
    }

    public ArrayList<Favorite> getIntercityRoutes() {
        return filterByType(Favorite.TYPE_INTERCITY_ROUTE);
    }

    /**
     * Builds a new list on each call; changes to it do not affect the stored favorites.
     */
    private ArrayList<Favorite> filterByType(String type) {
        ArrayList<Favorite> result = new ArrayList<>();
        for (Favorite favorite : favorites) {
            if (favorite.getType().equals(type)) {
                result.add(favorite);
            }
        }
        return result;
    }

    public void filter() {
        for (Favorite favorite : favorites) {
            if (favorite.getType() == null || favorite.getFavoriteIdentifier() == null) {
                favorites.remove(favorite);
            }
        }
    }

}
