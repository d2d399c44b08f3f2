/*
 * Shows the registration form and checks its input before passing the email and password to
 * AuthPresenter.registerUser. The terms checkbox gates submission. The user can tick it directly,
 * or it is ticked when the accept-terms activity returns RESULT_OK. The terms link opens that
 * activity only when CacheManager holds a valid terms response. The checkbox tint and the link
 * colour both come from the cached UI colour, and an unchecked box is tinted gray. afterViews
 * touches title, termsCheckbox and termsText, so it must run after those view fields are bound.
 */
package ee.ut.ridango.android.app.views.auth;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.CompoundButtonCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.app.presenters.AuthPresenter;
import ee.ut.ridango.android.app.views.BaseFragment;
import ee.ut.ridango.android.app.views.terms.ActivityAcceptTerms_;
import ee.ut.ridango.android.storage.CacheManager;
import ee.ut.ridango.android.util.utils.FieldValidator;
import ee.ut.ridango.android.util.utils.ToastDisplayer;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_register)
public class FragmentRegister extends BaseFragment {

    /**
     * onActivityResult matches this request code to tell the terms activity's result apart from
     * any other result this fragment receives.
     */
    private static final int REQUEST_ACCEPT_TERMS = 1;

    /**
     * Returns the FragmentRegister_ subclass, which binds the annotated beans and views; a plain
     * FragmentRegister would leave them null. No arguments are set on it.
     */
    public static FragmentRegister createInstance() {
        return new FragmentRegister_();
    }

    @Bean
    ToastDisplayer toastDisplayer;

    @Bean
    AuthPresenter presenter;

    @ViewById TextView title;
    @ViewById EditText email;
    @ViewById EditText password;
    @ViewById EditText password2;
    @ViewById View termsContainerRegister;
    @ViewById AppCompatCheckBox termsCheckbox;
    @ViewById TextView termsText;

    @Bean
    CacheManager cache;

    @AfterViews
    public void afterViews() {
        title.setText(getString(R.string.title_register));

        // Applies the tint for the starting state, because the checked-change handler only fires
        // on later changes.
        updateCheckboxColor(termsCheckbox, termsCheckbox.isChecked());

        initTermsText();
    }

    @CheckedChange(R.id.termsCheckbox)
    public void onTermsCheckedChange(CompoundButton checkbox, boolean checked) {
        updateCheckboxColor(termsCheckbox, checked);
    }

    @Click(R.id.registerButton)
    public void onRegisterButtonClick() {
        // The checks run in a fixed order and only the first failure is shown: terms, email
        // format, password match, then a non-empty password. Two empty passwords pass the match
        // check and fail with error_no_password, while "" against "a" reports the mismatch
        // instead.
        final String password = this.password.getText().toString();
        final String password2 = this.password2.getText().toString();

        if (!termsCheckbox.isChecked()) {
            toastDisplayer.showToast(R.string.error_terms_not_accepted);
        } else {
            if (!FieldValidator.isValidEmail(email.getText().toString())) {
                toastDisplayer.showToast(R.string.error_notvalid_email);
            } else if (!TextUtils.equals(password, password2)) {
                toastDisplayer.showToast(R.string.error_passwords_not_matching);
            } else if (TextUtils.isEmpty(password)) {
                toastDisplayer.showToast(R.string.error_no_password);
            } else {
                // The email is read again from its field here, while the password is the local
                // copy read at the start.
                presenter.registerUser(this.email.getText().toString(), password);
            }
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for this request ticks the box, and cancelling leaves it as it
        // was. setChecked also fires the checked-change handler, which updates the tint.
        if (requestCode == REQUEST_ACCEPT_TERMS && resultCode == Activity.RESULT_OK) {
            termsCheckbox.setChecked(true);
        }
    }

    /**
     * Returns early when the fragment has no context, since the gray colour lookup needs one.
     */
    private void updateCheckboxColor(final AppCompatCheckBox checkbox, final boolean checked) {
        if (getContext() == null) {
            return;
        }

        // The colour is read on every call, so a changed cached colour shows up at the next
        // toggle.
        final int uiColor = cache.getUiColor();

        if (checked) {
            CompoundButtonCompat.setButtonTintList(checkbox, ColorStateList.valueOf(uiColor));
        } else {
            CompoundButtonCompat.setButtonTintList(checkbox, ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.gray)));
        }
    }

    private void initTermsText() {
        final String link = getString(R.string.text_terms_checkbox_link);
        final String fullText = getString(R.string.text_terms_checkbox_base, link);
        final int linkStart = fullText.indexOf(link);
        // If the link text is not found in the formatted string, nothing is set and termsText
        // keeps whatever text the layout gave it.
        if (linkStart == -1) {
            return;
        }
        final int linkEnd = linkStart + link.length();

        final SpannableString ss = new SpannableString(fullText);

        final ClickableSpan termsClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull final View view) {
                onTermsLinkClicked();
            }

            @Override
            public void updateDrawState(@NonNull final TextPaint ds) {
                super.updateDrawState(ds);
                // Replaces the link colour set by the superclass with the cached UI colour, read
                // each time the span is drawn. The underline from the superclass stays.
                ds.setColor(cache.getUiColor());
            }
        };

        // With inclusive-exclusive, text inserted at linkStart joins the span but text inserted at
        // linkEnd does not.
        ss.setSpan(termsClickableSpan, linkStart, linkEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        termsText.setText(ss);
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpan.
        termsText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void onTermsLinkClicked() {
        // The terms activity opens only once valid terms are cached. Otherwise an error toast is
        // shown and the checkbox is left unchanged.
        if (cache.getValidTermsResponse() == null) {
            toastDisplayer.showToast(R.string.error_loading_valid_terms);
            return;
        }

        startActivityForResult(new Intent(getContext(), ActivityAcceptTerms_.class), REQUEST_ACCEPT_TERMS);
    }

}
