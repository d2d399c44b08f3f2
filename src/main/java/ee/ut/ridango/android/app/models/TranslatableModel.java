/*
 * Contract for models that supply one string for each of four languages.
 */
package ee.ut.ridango.android.app.models;

public interface TranslatableModel {

    String getEnglishValue();
    String getEstonianValue();
    String getSwedishValue();
    String getRussianValue();

}
