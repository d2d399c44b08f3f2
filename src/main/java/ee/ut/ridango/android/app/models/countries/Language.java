/*
 * Holds a language code and display name, plus one process-wide current code that starts as EN and
 * is shared through the static getter and setter.
 */
package ee.ut.ridango.android.app.models.countries;

import java.io.Serializable;

public class Language implements Serializable {

    public static final String EN = "en";
    public static final String ET = "et";
    public static final String RU = "ru";
    public static final String SV = "sv";

    public String code;
    public String name;

    private static String current = EN;

    @Override
    public String toString() {
        return name;
    }

    public static String getCurrent() {
        return current;
    }

    public static void setCurrent(String current) {
        Language.current = current;
    }
}
