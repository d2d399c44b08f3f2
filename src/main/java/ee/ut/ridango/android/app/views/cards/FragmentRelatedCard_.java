/*
 * Subclass of FragmentRelatedCard that injects the card argument and the cache, binds the layout's
 * views and wires its clicks. onCreate makes this fragment's OnViewChangedNotifier current only
 * while init_ registers, so onViewCreated later reaches onViewChanged. That method binds the four
 * views, hooks the back and personalize buttons and then calls afterViews. onDestroyView drops the
 * view references, and builder() stores the card under CARD_ARG.
 */
package ee.ut.ridango.android.app.views.cards;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.app.models.cards.RelatedCard;
import ee.ut.ridango.android.storage.CacheManager_;
import ee.ut.ridango.android.widgets.ColoredButton;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentRelatedCard_
    extends FragmentRelatedCard
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap lets init_ register this fragment with its own notifier; the previous
        // notifier is put back after the parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // init_ runs first, so card and cache are in place before the parent's onCreate.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static final String CARD_ARG = "card";

    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    })
    @Override
    public<T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        // Unchecked cast; a type mismatch surfaces as a ClassCastException at the caller's
        // assignment.
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment_related_card layout is inflated only when the parent returns no view;
        // attachToRoot is false because the fragment manager attaches it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_related_card, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view fields are nulled with the root, and the next onViewChanged binds them again.
        contentView_ = null;
        this.cardImage = null;
        this.name = null;
        this.info = null;
        this.personalizeCardButton = null;
    }

    /**
     * There is no afterInject step here. The card is read from the arguments and the cache is
     * fetched before the saved firstStart is restored.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        this.cache = CacheManager_.getInstance_(getActivity());
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, so afterViews runs again each time the view is recreated.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentRelatedCard_.FragmentBuilder_ builder() {
        return new FragmentRelatedCard_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        cardImage = ((ImageView) hasViews.internalFindViewById(R.id.cardImage));
        name = ((TextView) hasViews.internalFindViewById(R.id.name));
        info = ((TextView) hasViews.internalFindViewById(R.id.info));
        // Bound before the click wiring below, so personalizeCardButton already holds the view
        // that receives its listener.
        personalizeCardButton = ((ColoredButton) hasViews.internalFindViewById(R.id.personalizeCardButton));
        {
            View view = hasViews.internalFindViewById(R.id.headerBackButton);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        FragmentRelatedCard_.this.onHeaderBackPressed();
                    }

                }
                );
            }
        }
        // A missing button simply leaves no listener; the click calls the parent's personalize.
        if (personalizeCardButton!= null) {
            personalizeCardButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentRelatedCard_.this.personalize();
                }

            }
            );
        }
        // afterViews comes last because it writes to all four bound views and reads card and
        // cache.
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ !=null) {
            if (args_.containsKey(CARD_ARG)) {
                // Without the key, card is left as it was.
                card = ((RelatedCard) args_.getSerializable(CARD_ARG));
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The parent's state is saved first, then firstStart is added to the same bundle.
        outState.putBoolean("firstStart", firstStart);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        // The flag is only read back when a saved bundle exists; a missing key gives false.
        firstStart = savedInstanceState.getBoolean("firstStart");
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentRelatedCard_.FragmentBuilder_, FragmentRelatedCard>
    {


        @Override
        public FragmentRelatedCard build() {
            // The builder's args become the fragment arguments, which Android restores on
            // recreation.
            FragmentRelatedCard_ fragment_ = new FragmentRelatedCard_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentRelatedCard_.FragmentBuilder_ card(RelatedCard card) {
            // The card is stored as Serializable under "card", the key injectFragmentArguments_
            // reads.
            args.putSerializable(CARD_ARG, card);
            return this;
        }

    }

}
