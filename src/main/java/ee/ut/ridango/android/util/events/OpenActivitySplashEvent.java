/*
 * Carries an int type that is meant to be one of the three constants, 1 to 3; the constructor does
 * not check it, so any int passes.
 */
package ee.ut.ridango.android.util.events;

public class OpenActivitySplashEvent {


    private final int type;
    public static final int type_open_region_selection = 1;
    public static final int type_open_language_and_region_selection = 2;
    public static final int type_open_language_selection = 3;

    public OpenActivitySplashEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
