/*
 * Shows the login form and drives sign-in through AuthPresenter and EventBus events. When its
 * views are ready it hides the form behind a progress view and asks the presenter to check terms,
 * and a TermsFetchedEvent brings the form back. The login button checks both fields before calling
 * the presenter. The lost-password and register buttons post events that the subscribers here turn
 * into fragment replacements on ActivityMain. An AuthTermsErrorEvent opens the terms screen for a
 * result, and termsErrorToken keeps the reason so it can be sent back once the user accepts.
 */
package ee.ut.ridango.android.app.views.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.app.presenters.AuthPresenter;
import ee.ut.ridango.android.app.views.ActivityMain;
import ee.ut.ridango.android.app.views.BaseFragment;
import ee.ut.ridango.android.app.views.terms.ActivityAcceptTerms_;
import ee.ut.ridango.android.util.events.AuthTermsErrorEvent;
import ee.ut.ridango.android.util.events.OpenFragmentLostPasswordEvent;
import ee.ut.ridango.android.util.events.OpenFragmentRegisterEvent;
import ee.ut.ridango.android.util.events.TermsFetchedEvent;
import ee.ut.ridango.android.util.utils.ToastDisplayer;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.fragment_login)
public class FragmentLogin extends BaseFragment {
    /**
     * Request code that ties the terms activity's result back to onActivityResult; any other
     * request code is ignored there.
     */
    private static final int REQUEST_ACCEPT_TERMS = 1;

    @ViewById
    EditText email;
    @ViewById
    EditText password;
    @ViewById
    TextView title;
    @ViewById
    View content;
    @ViewById
    View progress;

    @Bean
    ToastDisplayer toastDisplayer;

    @Bean
    AuthPresenter presenter;

    /**
     * Reason string taken from the last AuthTermsErrorEvent. It is kept across state saves so the
     * accept-terms result can still pass it to the presenter after the fragment is recreated.
     */
    @InstanceState
    String termsErrorToken = null;

    public static FragmentLogin createInstance() {
        return new FragmentLogin_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered in onCreate and unregistered in onDestroy, so the subscribers stay registered
        // for the whole fragment lifetime, including while its view is torn down.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @AfterViews
    void afterViews() {
        title.setText(getString(R.string.login_text));
        // The form stays hidden until onTermsFetched calls hideProgress. This runs on every view
        // creation, so the terms check is repeated each time.
        showProgress();
        presenter.checkTerms();
    }

    @Click(R.id.loginButton)
    public void onLoginButtonClick() {
        String email = this.email.getText().toString();
        String pwd = password.getText().toString();

        // Only empty strings are rejected here: a single space passes and goes to the presenter,
        // and no email format check is made.
        if (email.equals("")) {
            toastDisplayer.showToast(R.string.error_no_email);
            return;
        }

        if (pwd.equals("")) {
            toastDisplayer.showToast(R.string.error_no_password);
            return;
        }

        presenter.loginUser(email, pwd);
    }

    @Click(R.id.lostPasswordButton)
    public void onLostPassword() {
        // Navigation goes through an event; the subscriber for OpenFragmentLostPasswordEvent below
        // performs the replacement.
        bus.post(new OpenFragmentLostPasswordEvent());
    }

    @Click(R.id.registerButton)
    public void onRegisterButtonClick() {
        bus.post(new OpenFragmentRegisterEvent());
    }

    @Subscribe
    public void openFragmentRegister(OpenFragmentRegisterEvent event) {
        // The instanceof test also rules out a null activity, so an event arriving while detached
        // is ignored.
        if (getActivity() != null && getActivity() instanceof ActivityMain) {
            ((ActivityMain) getActivity()).replaceFragment(FragmentRegister.createInstance(), true);
        }
    }

    @Subscribe
    public void openFragmentLostPassword(OpenFragmentLostPasswordEvent event) {
        if (getActivity() != null && getActivity() instanceof ActivityMain) {
            ((ActivityMain) getActivity()).replaceFragment(FragmentLostPassword.createInstance(), true);
        }
    }

    @Subscribe
    public void onTermsFetched(TermsFetchedEvent event) {
        hideProgress();
        // On error the form is still shown after the toast, so the user can try to log in anyway.
        if (event.isError()) {
            toastDisplayer.showToast(R.string.error_loading_valid_terms);
        }
    }

    public void showProgress() {
        progress.setVisibility(View.VISIBLE);
        content.setVisibility(View.GONE);
    }

    public void hideProgress() {
        progress.setVisibility(View.GONE);
        content.setVisibility(View.VISIBLE);
    }

    @Subscribe
    public void onAuthTermsError(AuthTermsErrorEvent event) {
        termsErrorToken = event.getError().getReason();
        // The terms screen reports back through onActivityResult under REQUEST_ACCEPT_TERMS.
        startActivityForResult(new Intent(getContext(), ActivityAcceptTerms_.class), REQUEST_ACCEPT_TERMS);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_ACCEPT_TERMS) {
            // Only RESULT_OK sends the acceptance with the stored token; a cancel or back press
            // gives RESULT_CANCELED and only shows a toast.
            if (resultCode == Activity.RESULT_OK) {
                presenter.acceptTerms(termsErrorToken);
            } else {
                toastDisplayer.showToast(R.string.error_terms_not_accepted);
            }
        }
    }

    @Override
    public void onHeaderBackPressed() {
        if (getContext() != null && getView() != null) {
            // Closes the soft keyboard against this view's window before the base back handling
            // runs, so it does not stay open after leaving the form. This is skipped when there is
            // no context or view.
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
            }
        }
        super.onHeaderBackPressed();
    }
}
