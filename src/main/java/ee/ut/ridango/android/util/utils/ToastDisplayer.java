/*
 * Shows short toasts from a string resource id or from plain text. The annotation processor
 * injects the root context and runs each call on the UI thread.
 */
package ee.ut.ridango.android.util.utils;

import android.content.Context;
import android.widget.Toast;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.UiThread;

@EBean
public class ToastDisplayer {

    @RootContext
    Context context;

    @UiThread
    public void showToast(int text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    @UiThread
    public void showToast(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
