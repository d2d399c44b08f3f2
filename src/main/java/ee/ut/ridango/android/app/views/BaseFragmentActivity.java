/*
 * Base FragmentActivity that applies the saved language to its resources when created and each
 * time it resumes.
 */
package ee.ut.ridango.android.app.views;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import ee.ut.ridango.android.app.models.countries.Language;
import ee.ut.ridango.android.storage.RidangoPrefs_;

import java.util.Locale;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EActivity
public abstract class BaseFragmentActivity
        extends FragmentActivity
{

    /**
     * Preferences supplying the language code; initLanguage reads it on every call.
     */
    @Pref protected RidangoPrefs_ prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLanguage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeated on resume, so a language changed while this activity was in the background
        // applies when it returns.
        initLanguage();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void initLanguage() {
        Language.setCurrent(prefs.languageCode().get());

        // The locale comes from Language.getCurrent() after it is set from the saved code, and
        // also becomes the JVM default locale.
        Locale locale = new Locale(Language.getCurrent());
        Locale.setDefault(locale);

        // A fresh Configuration with only the locale set is applied to the base context's
        // resources with the current display metrics.
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }
}
