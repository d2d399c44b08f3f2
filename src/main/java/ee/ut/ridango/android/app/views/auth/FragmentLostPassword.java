/*
 * Collects an email for a password reset, checks its format with FieldValidator and passes it to
 * AuthPresenter.resetPassword. The fragment listens on the default EventBus from onCreate to
 * onDestroy. A VerificationCodeSentEvent replaces it on ActivityMain with
 * FragmentPasswordRecovery, where the code and new password are entered.
 */
package ee.ut.ridango.android.app.views.auth;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.app.presenters.AuthPresenter;
import ee.ut.ridango.android.app.views.ActivityMain;
import ee.ut.ridango.android.app.views.BaseFragment;
import ee.ut.ridango.android.util.events.VerificationCodeSentEvent;
import ee.ut.ridango.android.util.utils.FieldValidator;
import ee.ut.ridango.android.util.utils.ToastDisplayer;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.fragment_lost_password)
public class FragmentLostPassword extends BaseFragment {
    @ViewById
    EditText email;
    @ViewById
    TextView title;

    @Bean
    ToastDisplayer toastDisplayer;

    @Bean
    AuthPresenter presenter;

    public static FragmentLostPassword createInstance() {
        return new FragmentLostPassword_();
    }

    @AfterViews
    public void afterViews() {
        title.setText(getString(R.string.title_lost_password));
    }

    @Click(R.id.requestPasswordButton)
    public void onRequestNewPasswordClick() {
        String email = this.email.getText().toString();
        // An invalid address shows a toast and sends nothing; the presenter is called only for
        // addresses the validator accepts.
        if (!FieldValidator.isValidEmail(email)) {
            toastDisplayer.showToast(R.string.error_notvalid_email);
            return;
        }
        presenter.resetPassword(email);
    }

    @Subscribe
    public void openFragmentPasswordRecovery(VerificationCodeSentEvent event) {
        // Ignored unless attached to ActivityMain, so an event arriving while detached does
        // nothing.
        if (getActivity() != null && getActivity() instanceof ActivityMain) {
            ((ActivityMain) getActivity()).replaceFragment(FragmentPasswordRecovery.createInstance(), true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registering here rather than with the view keeps the subscription through view teardown
        // until onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

}
