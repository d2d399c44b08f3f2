/*
 * First step of phone verification. The user picks a country code from a spinner and types a
 * number, and verify sends the joined number to VerifyPhonePresenter. The sent number is kept so
 * that the event posted on EventBus after the presenter calls onVerifySuccess carries it. Both
 * @AfterViews methods run after view binding, afterInject first. So the presenter gets this view,
 * and the spinner is rebuilt, each time the view is created.
 */
package ee.ut.ridango.android.app.views.auth;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.app.models.CountryCode;
import ee.ut.ridango.android.app.presenters.VerifyPhonePresenter;
import ee.ut.ridango.android.app.views.BaseFragment;
import ee.ut.ridango.android.util.PhoneUtil;
import ee.ut.ridango.android.util.events.PhoneNumberVerifySentEvent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

@EFragment(R.layout.fragment_verify_phone)
public class FragmentVerifyPhone extends BaseFragment implements VerifyPhonePresenter.VerifyPhoneView {

    public static Fragment createInstance() {
        return FragmentVerifyPhone_.builder()
                .build();
    }

    @ViewById
    TextView title;

    @ViewById
    Spinner countryCodeSpinner;

    @ViewById
    EditText number;

    @ViewById
    TextView countryCodeText;

    @Bean
    VerifyPhonePresenter presenter;

    @Bean
    PhoneUtil phoneUtil;

    /**
     * Set only by the spinner's selection listener; verify uses it as the prefix of the number.
     */
    private CountryCode currentCode;

    /**
     * Holds the number from verify until onVerifySuccess posts it.
     */
    private String sentNumber;

    @AfterViews
    void afterInject() {
        presenter.setView(this);
        buildCountryCodeSpinner();
    }

    private void buildCountryCodeSpinner() {
        // Returns when the fragment is detached, because the adapter needs the activity as its
        // context.
        if (getActivity() == null) {
            return;
        }

        // The adapter and the selection listener both index into phoneUtil.codes, so position i in
        // onItemSelected is the item shown at that position.
        ArrayAdapter<CountryCode> spinnerAdapter = new ArrayAdapter<>(getActivity(), R.layout.layout_transparent_spinner,
                android.R.id.text1, phoneUtil.codes);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        countryCodeSpinner.setAdapter(spinnerAdapter);

        countryCodeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                currentCode = phoneUtil.codes.get(i);
                // Shows the code with a "+ " prefix; a code of 44 is shown as "+ 44".
                countryCodeText.setText(String.format("+ %s", currentCode.code));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Preselects position 55 of phoneUtil.codes. The listener then sets currentCode and
        // countryCodeText.
        countryCodeSpinner.setSelection(55);
    }

    @AfterViews
    void afterViews() {
        title.setText(getString(R.string.verify_phone));
    }

    @Click(R.id.verify)
    public void verify(){
        // The code and the typed number are joined with no separator: code 44 and 1234567 give
        // "441234567".
        sentNumber = currentCode.code + number.getText().toString();
        presenter.verifyPhone(sentNumber);
    }

    @Override
    @UiThread
    public void onVerifySuccess() {
        // The event carries the number that was sent for verification, not what the field
        // holds now.
        EventBus.getDefault().post(new PhoneNumberVerifySentEvent(sentNumber));
    }
}
