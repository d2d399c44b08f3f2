/*
 * Second step of phone verification. The user types the SMS code, and verify sends it to
 * VerifyPhonePresenter along with the phone number this fragment was created for. On success it
 * posts a PhoneNumberVerifiedEvent on EventBus. The phone number arrives only as a fragment
 * argument set by createInstance.
 */
package ee.ut.ridango.android.app.views.auth;

import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.app.presenters.VerifyPhonePresenter;
import ee.ut.ridango.android.app.views.BaseFragment;
import ee.ut.ridango.android.util.events.PhoneNumberVerifiedEvent;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

@EFragment(R.layout.fragment_verify_phone_sms_code)
public class FragmentVerifyPhoneSmsCode extends BaseFragment implements VerifyPhonePresenter.VerifyPhoneView {

    /**
     * Puts phone into the arguments bundle, so it survives recreation and is read back before
     * afterInject runs.
     */
    public static Fragment createInstance(String phone) {
        return FragmentVerifyPhoneSmsCode_.builder()
                .phone(phone)
                .build();
    }

    @ViewById
    TextView title;

    @ViewById
    EditText number;

    @FragmentArg
    String phone;

    @Bean
    VerifyPhonePresenter presenter;

    /**
     * Runs once per onCreate, after injection, not each time the view is created.
     */
    @AfterInject
    void afterInject() {
        presenter.setView(this);
    }

    @AfterViews
    void afterViews() {
        title.setText(getString(R.string.verify_phone));
    }

    @Click(R.id.verify)
    public void verify(){
        // The typed SMS code goes first and the phone argument second.
        presenter.verifyPhoneSms(number.getText().toString(), phone);
    }

    @Override
    @UiThread
    public void onVerifySuccess() {
        // The event carries no data; listeners learn only that verification succeeded.
        EventBus.getDefault().post(new PhoneNumberVerifiedEvent());
    }
}
