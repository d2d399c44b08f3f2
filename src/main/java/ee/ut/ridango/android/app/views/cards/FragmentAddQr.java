/*
 * Holds the QR-card entry form and exposes its name and email text views, so the parent add-card
 * screen can read them when its add button is pressed.
 */
package ee.ut.ridango.android.app.views.cards;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import ee.ut.ridango.android.R;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_add_qrcard)
public class FragmentAddQr extends Fragment {
    @ViewById
    public TextView qrName;
    @ViewById
    public TextView qrEmail;

    /**
     * Returns the underscore subclass, because only that subclass inflates the layout and fills
     * qrName and qrEmail.
     */
    public static FragmentAddQr createInstance() {
        return new FragmentAddQr_();
    }
}
