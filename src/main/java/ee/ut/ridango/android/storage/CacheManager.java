/*
 * Keeps server responses and user data as JSON files in a folder under the app's cache directory,
 * with an in-memory copy of most of them. Each cache method stores the object in its field and
 * writes the file. Each read method loads the file only while the field is null, so a missing or
 * unreadable file is retried on every call. Region-dependent data uses the region id from the
 * shared preferences. Favorites are held as one map keyed by region id and are written whole on
 * every change. Database versions are never held in memory and are read from disk each time. Any
 * parse or I/O error is logged and becomes null, or is ignored when writing.
 */
package ee.ut.ridango.android.storage;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import ee.ut.ridango.android.api.responses.CountriesResponse;
import ee.ut.ridango.android.api.responses.PriceListResponse;
import ee.ut.ridango.android.api.responses.RelatedCardsResponse;
import ee.ut.ridango.android.api.responses.ValidTermsResponse;
import ee.ut.ridango.android.app.models.Favorite;
import ee.ut.ridango.android.app.models.Favorites;
import ee.ut.ridango.android.app.models.countries.Region;
import ee.ut.ridango.android.util.utils.DrawableUtil;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

import timber.log.Timber;

@EBean(scope = EBean.Scope.Singleton)
public class CacheManager {

    /**
     * Subfolder inside Context.getCacheDir() that holds every file this class writes.
     */
    private static final String FOLDER_CACHE = "Ridango";
    private static String VALID_TERMS_FILENAME = "valid_terms.json";
    private static String COUNTRIES_FILENAME = "countries.json";
    private static String PRICE_LIST_FILENAME = "price_list.json";
    private static String FAVORITES_FILENAME = "favorites.json";
    private static String RELATED_CARDS_FILENAME = "related_cards.json";
    private static String DATABASE_VERSIONS = "database_versions.json";

    /**
     * In-memory copies; null means "not yet loaded", and the next read method then goes to disk.
     */
    private ValidTermsResponse validTermsResponse;
    private CountriesResponse countriesResponse;
    private PriceListResponse priceListResponse;
    private Map<String, Favorites> favoritesMap; // Stores favorites in map, where key is region id.
    private RelatedCardsResponse relatedCardsResponse;
    
    private ObjectMapper mapper;

    @RootContext
    Context mContext;
    @Pref
    RidangoPrefs_ prefs;

    @AfterInject
    void afterInject() {
        mapper = new ObjectMapper();
        // Unknown JSON properties are ignored, so a file that holds fields the model lacks still
        // deserializes.
        mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    /**
     * The field is set before writing, so the new value is returned by later reads even when the
     * write fails and is only logged.
     */
    public void cacheValidTerms(ValidTermsResponse response) {
        validTermsResponse = response;
        serializeAndCache(VALID_TERMS_FILENAME, validTermsResponse);
    }

    public void cacheCountries(CountriesResponse response) {
        countriesResponse = response;
        serializeAndCache(COUNTRIES_FILENAME, countriesResponse);
    }

    public void cachePriceList(PriceListResponse response) {
        priceListResponse = response;
        serializeAndCache(PRICE_LIST_FILENAME, priceListResponse);
    }

    public CountriesResponse readCountriesResponse() {
        if (countriesResponse == null) {
            countriesResponse = readAndDeserialize(COUNTRIES_FILENAME, CountriesResponse.class);
        }

        return countriesResponse;
    }

    public PriceListResponse readPriceListResponse() {
        if (priceListResponse == null) {
            priceListResponse = readAndDeserialize(PRICE_LIST_FILENAME, PriceListResponse.class);
        }

        return priceListResponse;
    }

    public void cacheRelatedCards(RelatedCardsResponse response) {
        relatedCardsResponse = response;
        serializeAndCache(RELATED_CARDS_FILENAME, relatedCardsResponse);
    }

    public RelatedCardsResponse readRelatedCards() {
        if (relatedCardsResponse == null) {
            relatedCardsResponse = readAndDeserialize(RELATED_CARDS_FILENAME, RelatedCardsResponse.class);
        }

        return relatedCardsResponse;
    }

    /**
     * Reads the countries directly rather than through getCurrentRegion, so an unknown region
     * falls back to Region.DEFAULT_COLOR without clearing the preferences.
     */
    public int getUiColor() {
        int uiColor = Region.DEFAULT_COLOR;

        CountriesResponse response = this.readCountriesResponse();
        if (response != null) {
            Region currentRegion = response.getRegionById(prefs.regionId().get());
            if (currentRegion != null) {
                uiColor = currentRegion.getColor();
            }
        }

        return uiColor;
    }

    public String getRegionLogoUrl() {
        String url = null;

        Region region = this.getCurrentRegion();
        if (region != null) {
            url = region.getLogoUrl();
        }

        return url;
    }

    /**
     * When the countries are loaded but the stored region id matches none of them, all preferences
     * except the language code are cleared before null is returned. When no countries are
     * available, null is returned without touching the preferences.
     */
    @Nullable
    public Region getCurrentRegion() {
        CountriesResponse response = this.readCountriesResponse();
        if (response != null) {
            Region currentRegion = response.getRegionById(prefs.regionId().get());
            if (currentRegion != null) {
                return currentRegion;
            } else {
                // The language is read before clear(); getOr(null) gives null when no language was
                // stored, and then nothing is put back.
                String lang = prefs.languageCode().getOr(null);
                prefs.clear();
                if (!TextUtils.isEmpty(lang)) {
                    prefs.languageCode().put(lang); // do not clear the language
                }
            }
        }

        return null;
    }

    public int getUiColorDarkened() {
        return DrawableUtil.darkenColor(getUiColor());
    }

    public boolean isFavorite(Favorite favorite) {
        return getFavorites().isFavorite(favorite);
    }

    /**
     * The whole map is written after each change, so favorites of every region are saved together.
     */
    public void setFavorite(Favorite favorite, boolean isFavorite) {
        getFavorites().setFavorited(favorite, isFavorite);
        serializeAndCache(FAVORITES_FILENAME, favoritesMap);
    }

    public Favorites readFavorites() {
        Favorites favorites = getFavorites();
        favorites.filter();
        return favorites;
    }
    
    private Favorites getFavorites() {
        ensureFavorites();
        
        Region region = getCurrentRegion();
        // With no current region, a fresh empty Favorites is returned and not stored in the map,
        // so any change to it is lost.
        if (region == null) {
            return new Favorites();
        }
        String key = region.id;
        Favorites favorites = favoritesMap.get(key);
        // The first access for a region creates its entry and saves the map at once, even before
        // any favorite is added.
        if (favorites == null) {
            favorites = new Favorites();
            favoritesMap.put(key, favorites);
            serializeAndCache(FAVORITES_FILENAME, favoritesMap);
        }
        
        return favorites;
    }

    /**
     * Loads the map at most once per null state; a missing or unreadable file gives an empty map,
     * and clearAll resets it to null to force a reload.
     */
    private void ensureFavorites() {
        if (favoritesMap != null) {
            return;
        }

        favoritesMap = readAndDeserialize(FAVORITES_FILENAME, new TypeReference<HashMap<String, Favorites>>() {});
        if (favoritesMap == null) {
            favoritesMap = new HashMap<>();
        }
    }

    /**
     * Always reads from disk; a missing file gives an empty map, so callers never get null.
     */
    private HashMap<String, Integer> getDatabaseVersions() {
        HashMap<String, Integer> databaseVersions = readAndDeserialize(DATABASE_VERSIONS, new TypeReference<HashMap<String, Integer>>() {});
        if (databaseVersions == null) {
            databaseVersions = new HashMap<>();
        }
        return databaseVersions;
    }

    /**
     * Returns 0 when the region has no entry; for example, with a stored map of {"r1": 3} and
     * region id "r2", the lookup is null and 0 is returned.
     */
    public int getDatabaseVersion() {
        Integer value = getDatabaseVersions().get(prefs.regionId().get());
        return value != null ? value : 0;
    }

    /**
     * Read-modify-write of the whole file; entries of other regions are kept.
     */
    public void setDatabaseVersion(int version) {
        HashMap<String, Integer> databaseVersions = getDatabaseVersions();

        databaseVersions.put(prefs.regionId().get(), version);
        serializeAndCache(DATABASE_VERSIONS, databaseVersions);
    }

    public ValidTermsResponse getValidTermsResponse() {
        if (validTermsResponse == null) {
            validTermsResponse = readAndDeserialize(VALID_TERMS_FILENAME, ValidTermsResponse.class);
        }

        return validTermsResponse;
    }

    /**
     * Wraps the class in a TypeReference whose getType returns it, so class-based and generic
     * reads share one code path.
     */
    private <T> T readAndDeserialize(String fileName, final Class<T> type) {
        return readAndDeserialize(fileName, new TypeReference<T>() {
            @Override
            public Type getType() {
                return type;
            }
        });
    }

    /**
     * Returns null both when the file does not exist and after any logged parse or I/O error;
     * callers treat null as "not cached".
     */
    private <T> T readAndDeserialize(String fileName, TypeReference<T> typeReference) {
        File file = ensureFile(fileName);
        if (file.exists()) {
            try {
                return mapper.readValue(file, typeReference);
            } catch (JsonParseException e) {
                Timber.e(e, "JsonParseException " + file.getAbsoluteFile());
                return null;
            } catch (JsonMappingException e) {
                Timber.e(e, "JsonMappingException " + file.getAbsoluteFile());
                return null;
            } catch (IOException e) {
                Timber.e(e, "IOException " + file.getAbsoluteFile());
                return null;
            }
        }

        return null;
    }

    /**
     * Errors are logged and swallowed, so callers cannot tell whether the write succeeded.
     */
    private void serializeAndCache(String filename, Object object) {
        File file = ensureFile(filename);
        try {
            mapper.writeValue(file, object);
        } catch (JsonGenerationException e) {
            Timber.e(e, "JsonGenerationException " + file.getAbsoluteFile());
        } catch (JsonMappingException e) {
            Timber.e(e, "JsonMappingException " + file.getAbsoluteFile());
        } catch (IOException e) {
            Timber.e(e, "IOException " + file.getAbsoluteFile());
        }
    }

    /**
     * Only the folder is created; the returned File points at the name and may not exist yet.
     */
    private File ensureFile(String filename) {
        File dir = getCacheDir();

        if (!dir.exists()) {
            dir.mkdirs();
        }

        return new File(dir, filename);
    }

    private File getCacheDir() {
        return new File(mContext.getCacheDir(), FOLDER_CACHE);
    }

    private void deleteFile(String filename) {
        File file = new File(getCacheDir(), filename);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Price list, related cards and database versions are always removed from memory and disk,
     * while valid terms are never touched here.
     */
    public void clearAll(boolean includeCountriesAndFavorites) {
        priceListResponse = null;
        relatedCardsResponse = null;
        deleteFile(PRICE_LIST_FILENAME);
        deleteFile(RELATED_CARDS_FILENAME);
        deleteFile(DATABASE_VERSIONS);

        if (includeCountriesAndFavorites) {
            // The countries held in memory stay, so the open session keeps its region.
            deleteFile(COUNTRIES_FILENAME);
            deleteFile(FAVORITES_FILENAME);
            // Setting the map to null makes ensureFavorites re-read the now deleted file and start
            // from an empty map.
            favoritesMap = null;
        }
    }

}
