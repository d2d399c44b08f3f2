/*
 * Sends a phone number for verification and then the SMS code that confirms it, telling the view
 * only when the request reports success. Both steps call PostVerifyPhone with a parameter map
 * whose "type" tells the two requests apart.
 */
package ee.ut.ridango.android.app.presenters;

import android.content.Context;

import ee.ut.ridango.android.api.requests.PostVerifyPhone;
import ee.ut.ridango.android.storage.RidangoPrefs_;
import ee.ut.ridango.android.util.utils.ToastDisplayer;

import java.util.HashMap;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EBean
public class VerifyPhonePresenter {

    /**
     * Callback for a successful request; on failure nothing is called.
     */
    public interface VerifyPhoneView {

        void onVerifySuccess();
    }

    @Pref RidangoPrefs_ prefs;
    @RootContext Context context;
    @Bean ToastDisplayer toastDisplayer;

    /**
     * Set through setView before either request; both use it with no null check.
     */
    VerifyPhoneView view;

    public void setView(VerifyPhoneView view) {
        this.view = view;
    }

    @Background
    public void verifyPhone(String phone) {
        HashMap<String, String> params = new HashMap<>();

        // Strips every plus sign and space, so "+1 234 567" becomes "1234567".
        String number = phone.replace("+","").replace(" ","");

        params.put("type", "mobile");
        params.put("mobile", number);

        // A null result counts as failure, the same as false.
        Boolean success = PostVerifyPhone.start(context, params);

        if (success != null && success) {
            view.onVerifySuccess();
        }
    }

    @Background
    public void verifyPhoneSms(String code, String phone) {
        HashMap<String, String> params = new HashMap<>();

        params.put("type", "setMobile");
        // The phone is sent exactly as passed, without the stripping that verifyPhone applies.
        params.put("mobile", phone);
        params.put("chcode", code);

        Boolean success = PostVerifyPhone.start(context, params);

        if (success != null && success) {
            view.onVerifySuccess();
        }
    }
}
