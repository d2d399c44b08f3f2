/*
 * Form for personalizing a related card. It sends the card number, the entered ssid and idCardNr
 * values and a beneficiary flag to a presenter. The card arrives as a fragment argument through
 * the builder, and the presenter gets this view after injection. The presenter's success callback
 * shows a toast, hides the keyboard and goes back.
 */
package ee.ut.ridango.android.app.views.cards;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.app.models.cards.RelatedCard;
import ee.ut.ridango.android.app.presenters.PersonalizeRelatedCardPresenter;
import ee.ut.ridango.android.app.views.BaseFragment;
import ee.ut.ridango.android.storage.RidangoPrefs_;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EFragment(R.layout.fragment_personalize_card)
public class FragmentPersonalizeCard extends BaseFragment {

    @FragmentArg
    RelatedCard card;
    @ViewById
    CheckBox beneficialCheck;
    @ViewById
    TextView idBeneficiaryCheckboxLabel;
    @ViewById
    EditText ssid;
    @ViewById
    EditText idCardNr;
    @Pref
    protected RidangoPrefs_ prefs;
    @Bean
    PersonalizeRelatedCardPresenter presenter;

    /**
     * Uses the builder so the card is stored in the fragment arguments, which is where the card
     * field is read back from.
     */
    public static Fragment createInstance(RelatedCard card) {
        return FragmentPersonalizeCard_.builder().card(card).build();
    }

    @AfterInject
    void afterInject() {
        presenter.setView(this);
    }

    @AfterViews
    void removeBeneficiaryCheckboxIfNeeded() {
        // The beneficiary checkbox is kept only when the stored region id is exactly "1". Any
        // other value, including null, hides the checkbox and its label.
        String regionId = prefs.regionId().get();

        if (!"1".equals(regionId)) {
            beneficialCheck.setVisibility(View.GONE);
            idBeneficiaryCheckboxLabel.setVisibility(View.GONE);
        }
    }

    @Click(R.id.buttonPersonalizeCard)
    public void personalize() {
        // When the checkbox is hidden, whatever checked state it holds is still sent.
        presenter.personalizeRelatedCard(card.cardNr, ssid.getText().toString(), idCardNr.getText().toString(), beneficialCheck.isChecked());
    }

    @UiThread
    public void success() {
        // The callback may arrive after the fragment has left its activity; in that case it does
        // nothing.
        if (getActivity() == null) return;

        Toast.makeText(getActivity(), R.string.card_personalised, Toast.LENGTH_SHORT).show();
        final InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null && getView() != null) {
            inputMethodManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }
        // Acts like the back button, closing this screen after the keyboard has been hidden.
        getActivity().onBackPressed();
    }
}
