/*
 * Travel-card entry form whose name, number and PIN fields are read directly by the parent
 * add-card screen. Once the views are bound, it labels the PIN as required or optional based on
 * the current region. This is the same rule the parent uses to reject an empty PIN.
 */
package ee.ut.ridango.android.app.views.cards;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.storage.CacheManager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_add_travelcard)
public class FragmentAddTravelCard extends Fragment {
    @ViewById
    public TextView cardName;
    @ViewById
    public TextView cardNr;
    @ViewById
    public TextView pinCodeLabel;
    @ViewById
    LinearLayout pinContainer;
    @ViewById
    EditText pin;

    @Bean
    CacheManager cache;

    public static FragmentAddTravelCard createInstance() {
        return new FragmentAddTravelCard_();
    }

    @AfterViews
    void afterViews() {
        // The PIN row is shown in every region; only its label changes.
        pinContainer.setVisibility(View.VISIBLE);
        if (cache.getCurrentRegion().pinRequired()) {
            pinCodeLabel.setText(R.string.add_travelcard_pin);
        } else {
            pinCodeLabel.setText(R.string.add_travelcard_pin_optional);
        }
    }
}
