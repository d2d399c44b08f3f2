/*
 * Lets the user enter a verification code and a new password twice, and sends the code and
 * password to AuthPresenter.confirmPasswordReset.
 */
package ee.ut.ridango.android.app.views.auth;

import android.widget.EditText;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.app.presenters.AuthPresenter;
import ee.ut.ridango.android.app.views.BaseFragment;
import ee.ut.ridango.android.util.utils.ToastDisplayer;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_password_recovery)
public class FragmentPasswordRecovery extends BaseFragment {
    @ViewById
    TextView title;
    @ViewById
    EditText verificationCode;
    @ViewById
    EditText password;
    @ViewById
    EditText password2;

    @Bean
    ToastDisplayer toastDisplayer;

    @Bean
    AuthPresenter presenter;

    public static FragmentPasswordRecovery createInstance() {
        return new FragmentPasswordRecovery_();
    }

    @AfterViews
    public void afterViews() {
        title.setText(getString(R.string.title_pwd_recovery));
    }

    @Click(R.id.changePasswordButton)
    public void onPwdChangeClick() {
        String code = verificationCode.getText().toString();
        String pwd = password.getText().toString();
        String pwd2 = password2.getText().toString();

        // The match check comes first. A blank pwd with a non-blank pwd2 reports a mismatch, and
        // the no-password toast shows only when both are blank. The code field is not checked and
        // may be sent empty.
        if (!pwd.equals(pwd2)) {
            toastDisplayer.showToast(R.string.error_passwords_not_matching);
            return;
        }

        if (pwd.equals("")) {
            toastDisplayer.showToast(R.string.error_no_password);
            return;
        }

        presenter.confirmPasswordReset(code, pwd);
    }

}
