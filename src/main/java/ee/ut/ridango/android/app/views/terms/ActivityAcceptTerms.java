/*
 * Shows the terms and conditions in a web view and reports acceptance to the caller. When the
 * views are ready, it reads the cached terms. If none are cached, it shows an error toast and
 * closes. Otherwise it loads the terms URL with the current language code appended as the last
 * path segment. The accept button sets RESULT_OK and finishes, so a caller that started this for a
 * result sees acceptance only through that button.
 */
package ee.ut.ridango.android.app.views.terms;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.api.responses.ValidTermsResponse;
import ee.ut.ridango.android.app.views.BaseFragmentActivity;
import ee.ut.ridango.android.app.views.main.FragmentWebView;
import ee.ut.ridango.android.storage.CacheManager;
import ee.ut.ridango.android.util.Utils;
import ee.ut.ridango.android.util.utils.ToastDisplayer;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_accept_terms)
public class ActivityAcceptTerms extends BaseFragmentActivity {

    @Bean
    CacheManager cache;

    @Bean
    ToastDisplayer toastDisplayer;


    @AfterInject
    public void afterInject() {

    }

    @AfterViews
    public void afterViews() {

        ValidTermsResponse terms = cache.getValidTermsResponse();
        // With no cached terms there is nothing to show, so the activity closes at once without
        // setting a result.
        if (terms == null) {
            toastDisplayer.showToast(R.string.error_loading_valid_terms);
            finish();
            return;
        }

        // Example: a terms URL "X" and language code "et" give "X/et". prefs is set on this
        // activity before afterViews runs.
        String url = terms.getUrl() + "/" + prefs.languageCode().get();

        Utils.replaceFragment(getSupportFragmentManager(), R.id.mainFragmentFrame, FragmentWebView.createInstance(getString(R.string.terms_and_conditions), url), false);
    }

    @Click(R.id.acceptButton)
    public void acceptButtonClick() {
        // Leaving any other way, such as the back key, keeps the default cancelled result.
        setResult(RESULT_OK);
        finish();
    }

}
