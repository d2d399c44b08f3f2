/*
 * Checks that text is a non-empty email address: null or empty input is rejected before the
 * built-in Android email pattern is matched.
 */
package ee.ut.ridango.android.util.utils;

import android.text.TextUtils;
import android.util.Patterns;

public class FieldValidator {

    public static boolean isValidEmail(CharSequence target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }
}
