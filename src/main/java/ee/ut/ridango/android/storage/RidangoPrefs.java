/*
 * Declares the keys of one SharedPreferences store used for account, region and language settings.
 * The generated helper builds typed accessors from these methods.
 */
package ee.ut.ridango.android.storage;

import org.androidannotations.annotations.sharedpreferences.DefaultString;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

@SharedPref(value=SharedPref.Scope.UNIQUE)
public interface RidangoPrefs {

    String userEmail();
    String authToken();
    String countryId();

    String currencyCode();

    String regionId();
    String regionName();

    boolean dontHaveCardInfoRead();

    /**
     * Without a stored value, languageCode reads as "en"; the other strings default to empty and
     * the boolean to false.
     */
    @DefaultString("en")
    String languageCode();

    String bronEmail();

}
