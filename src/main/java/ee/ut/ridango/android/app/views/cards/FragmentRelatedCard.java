/*
 * Shows one related card: its image, its name and its card number. It also shows a personalize
 * button, which appears only when the current region allows personalizing and which opens the
 * personalize screen in the main activity.
 */
package ee.ut.ridango.android.app.views.cards;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.app.models.cards.RelatedCard;
import ee.ut.ridango.android.app.views.ActivityMain;
import ee.ut.ridango.android.app.views.BaseFragment;
import ee.ut.ridango.android.storage.CacheManager;
import ee.ut.ridango.android.widgets.ColoredButton;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_related_card)
public class FragmentRelatedCard extends BaseFragment {
    @FragmentArg
    RelatedCard card;

    @Bean
    CacheManager cache;

    @ViewById
    ImageView cardImage;

    @ViewById
    TextView name;

    @ViewById
    TextView info;

    @ViewById
    ColoredButton personalizeCardButton;

    public FragmentRelatedCard() {
    }

    /**
     * Goes through the builder, so the card is held in the fragment arguments rather than in a
     * field and is restored with them on recreation.
     */
    public static Fragment createInstance(RelatedCard card) {
        return FragmentRelatedCard_.builder().card(card).build();
    }

    @AfterViews
    void afterViews() {
        Picasso.with(getActivity()).load(card.getLayoutUrl()).into(cardImage);
        name.setText(card.name);
        info.setText(card.cardNr);
        // The button is hidden when the cache or the current region is missing, as well as when
        // the region does not allow personalizing.
        personalizeCardButton.setVisibility(cache != null && cache.getCurrentRegion() != null
                && cache.getCurrentRegion().canPersonalizeCard() ? View.VISIBLE : View.GONE);
    }

    @Click(R.id.personalizeCardButton)
    public void personalize() {
        // Does nothing unless the host is an ActivityMain, because the replaceFragment call used
        // here is on that activity type.
        if (getActivity() != null && getActivity() instanceof ActivityMain) {
            ((ActivityMain) getActivity()).replaceFragment(FragmentPersonalizeCard.createInstance(card), true);
        }
    }
}
