/*
 * Generated accessor for the "RidangoPrefs" preferences file, opened in private mode. Each getter
 * returns a field object bound to one key and its default value, so reads and single writes go
 * through that object. The default is the empty string for most strings, "en" for languageCode and
 * false for the boolean. edit() returns an editor whose methods name the same keys, for changing
 * several values in one batch. CacheManager reads regionId through this class as the key for
 * regions, favorites and database versions.
 */
package ee.ut.ridango.android.storage;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.BooleanPrefEditorField;
import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;

public final class RidangoPrefs_
    extends SharedPreferencesHelper
{

    public RidangoPrefs_(Context context) {
        // Every instance opens the same file, so a value written through one instance is seen by
        // all others.
        super(context.getSharedPreferences("RidangoPrefs", Context.MODE_PRIVATE));
    }

    /**
     * A new editor wraps the same SharedPreferences; its changes take effect only when the editor
     * is applied.
     */
    public RidangoPrefsEditor_ edit() {
        return new RidangoPrefsEditor_(getSharedPreferences());
    }

    public StringPrefField userEmail() {
        return stringField("userEmail", "");
    }

    public StringPrefField authToken() {
        return stringField("authToken", "");
    }

    public StringPrefField countryId() {
        return stringField("countryId", "");
    }

    public StringPrefField currencyCode() {
        return stringField("currencyCode", "");
    }

    public StringPrefField regionId() {
        // An empty default means an unset region id matches no region in CacheManager's lookups.
        return stringField("regionId", "");
    }

    public StringPrefField regionName() {
        return stringField("regionName", "");
    }

    public BooleanPrefField dontHaveCardInfoRead() {
        return booleanField("dontHaveCardInfoRead", false);
    }

    public StringPrefField languageCode() {
        // get() returns "en" when no value was stored, while getOr(null) returns null in that
        // case; CacheManager relies on that difference when clearing.
        return stringField("languageCode", "en");
    }

    public StringPrefField bronEmail() {
        return stringField("bronEmail", "");
    }

    /**
     * Field methods mirror the getters but take no defaults, since they only stage writes.
     */
    public static final class RidangoPrefsEditor_
        extends EditorHelper<RidangoPrefsEditor_>
    {

        /**
         * Package-private, so editors are obtained through edit().
         */
        RidangoPrefsEditor_(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        public StringPrefEditorField<RidangoPrefsEditor_> userEmail() {
            return stringField("userEmail");
        }

        public StringPrefEditorField<RidangoPrefsEditor_> authToken() {
            return stringField("authToken");
        }

        public StringPrefEditorField<RidangoPrefsEditor_> countryId() {
            return stringField("countryId");
        }

        public StringPrefEditorField<RidangoPrefsEditor_> currencyCode() {
            return stringField("currencyCode");
        }

        public StringPrefEditorField<RidangoPrefsEditor_> regionId() {
            return stringField("regionId");
        }

        public StringPrefEditorField<RidangoPrefsEditor_> regionName() {
            return stringField("regionName");
        }

        public BooleanPrefEditorField<RidangoPrefsEditor_> dontHaveCardInfoRead() {
            return booleanField("dontHaveCardInfoRead");
        }

        public StringPrefEditorField<RidangoPrefsEditor_> languageCode() {
            return stringField("languageCode");
        }

        public StringPrefEditorField<RidangoPrefsEditor_> bronEmail() {
            return stringField("bronEmail");
        }

    }

}
