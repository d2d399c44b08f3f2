/*
 * Subclass of FragmentRelatedCards that injects prefs, adapter, presenter and cache, binds the
 * list screen's views and moves showCards and refreshCards onto the main thread. onCreate installs
 * this fragment's OnViewChangedNotifier while init_ registers, then runs the parent's onCreate,
 * which restores the mask and joins the event bus. After onViewCreated, onViewChanged binds the
 * five views, wires the back and add buttons and calls afterViews, which starts the fetch.
 * onDestroyView clears the views, and the parent's getView check covers results that arrive
 * afterwards.
 */
package ee.ut.ridango.android.app.views.cards;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.adapters.RelatedCardAdapter_;
import ee.ut.ridango.android.app.models.cards.RelatedCard;
import ee.ut.ridango.android.app.presenters.RelatedCardsPresenter_;
import ee.ut.ridango.android.storage.CacheManager_;
import ee.ut.ridango.android.storage.RidangoPrefs_;
import ee.ut.ridango.android.widgets.ColoredButton;

import java.util.List;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentRelatedCards_
    extends FragmentRelatedCards
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is current only around init_ and the parent's onCreate, then the previous
        // one is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ comes before super.onCreate, so the beans exist and firstStart is restored before
        // the parent restores cardTypeMask and chooseCard and registers with EventBus.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    })
    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Returns null before the view exists and after onDestroyView.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflated only when the parent supplies no view; the fragment manager attaches it to
            // the container.
            contentView_ = inflater.inflate(R.layout.fragment_related_cards, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this cardsListView and the other views are null until the next onViewChanged.
        contentView_ = null;
        this.title = null;
        this.cardsListView = null;
        this.noCardsAndQRs = null;
        this.addCardButton = null;
        this.cardsProgressView = null;
    }

    /**
     * Each bean comes from its getInstance_ call with the activity, and all are set before the
     * view is bound, because afterViews uses cache, presenter and, through showCards, cardAdapter.
     */
    private void init_(Bundle savedInstanceState) {
        this.prefs = new RidangoPrefs_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.cardAdapter = RelatedCardAdapter_.getInstance_(getActivity());
        this.presenter = RelatedCardsPresenter_.getInstance_(getActivity());
        this.cache = CacheManager_.getInstance_(getActivity());
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding and afterViews happen here, so every recreation of the view starts a new fetch.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentRelatedCards_.FragmentBuilder_ builder() {
        return new FragmentRelatedCards_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        title = ((TextView) hasViews.internalFindViewById(R.id.title));
        cardsListView = ((ListView) hasViews.internalFindViewById(R.id.cardsListView));
        noCardsAndQRs = ((TextView) hasViews.internalFindViewById(R.id.noCardsAndQRs));
        addCardButton = ((ColoredButton) hasViews.internalFindViewById(R.id.addCardButton));
        // The parent checks cardsProgressView for null before each use, so the layout may omit it.
        cardsProgressView = ((ProgressBar) hasViews.internalFindViewById(R.id.cardsProgressView));
        {
            View view = hasViews.internalFindViewById(R.id.headerBackButton);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        FragmentRelatedCards_.this.onHeaderBackPressed();
                    }

                }
                );
            }
        }
        // The listener is attached only when the button is in the layout; a click calls the
        // parent's addCard.
        if (addCardButton!= null) {
            addCardButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentRelatedCards_.this.addCard();
                }

            }
            );
        }
        // Called after all five views are bound, because afterViews writes to addCardButton, title
        // and cardsProgressView.
        afterViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The parent saves cardTypeMask and chooseCard first, and firstStart is added to the same
        // bundle.
        outState.putBoolean("firstStart", firstStart);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        // The flag is restored only when a saved bundle exists; a missing key gives false.
        firstStart = savedInstanceState.getBoolean("firstStart");
    }

    @Override
    public void showCards(final List<RelatedCard> allCards) {
        // Posts the parent's showCards to the main thread with no delay, so it may be called from
        // any thread; allCards is final so the Runnable can capture it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FragmentRelatedCards_.super.showCards(allCards);
            }

        }
        , 0);
    }

    @Override
    public void refreshCards() {
        // Also posted to the main thread, so refreshCards can be called from any thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FragmentRelatedCards_.super.refreshCards();
            }

        }
        , 0);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentRelatedCards_.FragmentBuilder_, FragmentRelatedCards>
    {


        @Override
        public FragmentRelatedCards build() {
            FragmentRelatedCards_ fragment_ = new FragmentRelatedCards_();
            // This builder has no argument setters, so args carries nothing specific here;
            // createInstance and createInstanceForChoosing set the mask on the instance instead.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
