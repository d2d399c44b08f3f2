/*
 * Immutable entry of a fixed set named by the six ID_ constants, 0 through 5, holding text, icon
 * and color ints that are set in the constructor and only read afterwards.
 */
package ee.ut.ridango.android.app.models;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class HomeItem {

    /**
     * Marker annotation kept only in source, so it is discarded at compile time and has no runtime
     * effect.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Id {

    }

    public static final int ID_BUY_TICKETS = 0;
    public static final int ID_MY_TICKETS = 1;
    public static final int ID_TIMETABLES = 2;
    public static final int ID_FAVORITES = 3;
    public static final int ID_JOURNEY_PLANNER = 4;
    public static final int ID_LIVE_MAP = 5;

    private int id;
    private int textResId;
    private int iconResId;
    private int color;

    public HomeItem(int id, int textResId, int iconResId, int color) {
        this.id = id;
        this.textResId = textResId;
        this.iconResId = iconResId;
        this.color = color;
    }

    public int getId() {
        return id;
    }

    public int getTextResId() {
        return textResId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getColor() {
        return color;
    }
}
