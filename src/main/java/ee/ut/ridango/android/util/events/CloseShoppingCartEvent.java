/*
 * Carries one int action code, 0 to 4, given at construction and read through getAction. The
 * CloseCartAction IntDef lets lint flag constructor arguments outside those five constants.
 * toString names the action for logging, and any code outside 0 to 4 prints "N/A" instead of
 * failing.
 */
package ee.ut.ridango.android.util.events;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CloseShoppingCartEvent {


    private int action;

    public CloseShoppingCartEvent(@CloseCartAction int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }

    @Override
    public String toString() {
        return "CloseShoppingCartEvent{" + "action=" + getActionString() + '}';
    }

    public static final int ACTION_NOTHING = 0;

    public static final int ACTION_OPEN_HOME = 1;

    public static final int ACTION_PAYMENT_SUCCESS = 2;

    public static final int ACTION_PAYMENT_FAILURE = 3;

    public static final int ACTION_TIMEOUT = 4;

    private String getActionString() {
        switch (this.action) {
            case ACTION_NOTHING:
                return "ACTION_NOTHING";
            case ACTION_OPEN_HOME:
                return "ACTION_OPEN_HOME";
            case ACTION_PAYMENT_SUCCESS:
                return "ACTION_PAYMENT_SUCCESS";
            case ACTION_PAYMENT_FAILURE:
                return "ACTION_PAYMENT_FAILURE";
            case ACTION_TIMEOUT:
                return "ACTION_TIMEOUT";
            default:
                return "N/A";
        }
    }

    /**
     * Source retention means the annotation exists only at build time, so at run time the action
     * is a plain int with no check.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ACTION_NOTHING, ACTION_OPEN_HOME, ACTION_PAYMENT_SUCCESS, ACTION_PAYMENT_FAILURE, ACTION_TIMEOUT})
    public @interface CloseCartAction {
    }

}
