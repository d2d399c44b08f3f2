/*
 * Shows an information screen with a fixed title and two optional rows, terms and FAQ, whose
 * visibility is decided from the cached current region. Tapping a row posts OpenTermsEvent or
 * OpenFaqEvent on bus.
 */
package ee.ut.ridango.android.app.views.main;

import android.view.View;
import android.widget.TextView;

import ee.ut.ridango.android.Config;
import ee.ut.ridango.android.R;
import ee.ut.ridango.android.app.models.countries.Region;
import ee.ut.ridango.android.app.views.BaseFragment;
import ee.ut.ridango.android.storage.CacheManager;
import ee.ut.ridango.android.util.events.OpenFaqEvent;
import ee.ut.ridango.android.util.events.OpenTermsEvent;
import ee.ut.ridango.android.widgets.InfoItemView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_information)
public class FragmentInformation extends BaseFragment {

    @Bean
    CacheManager cache;

    @ViewById
    TextView title;
    @ViewById
    InfoItemView terms;
    @ViewById
    InfoItemView faq;

    public static FragmentInformation createInstance() {
        return new FragmentInformation_();
    }

    @AfterViews
    public void afterViews() {

        title.setText(R.string.menu_information);
        Region region = cache.getCurrentRegion();
        // Terms appear when Config allows them for the region, or for Gotland regardless of
        // Config. The title is set only on the visible path.
        if (Config.isTermsVisible(region) || Region.isGotland(region)) {
            terms.setTitle(getString(R.string.terms_and_conditions));
            terms.setVisibility(View.VISIBLE);
        } else {
            // GONE, so a hidden row takes no space and cannot be tapped.
            terms.setVisibility(View.GONE);
        }
        // The FAQ row depends only on Config; Gotland gets no exception here.
        if (Config.isFaqVisible(region)) {
            faq.setTitle(getString(R.string.title_faq));
            faq.setVisibility(View.VISIBLE);
        } else {
            faq.setVisibility(View.GONE);
        }
    }

    @Click(R.id.terms)
    public void openTerms() {
        bus.post(new OpenTermsEvent());
    }

    @Click(R.id.faq)
    public void openContacts() {
        bus.post(new OpenFaqEvent());
    }
}
