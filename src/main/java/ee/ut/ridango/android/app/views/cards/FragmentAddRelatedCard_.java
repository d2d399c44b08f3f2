/*
 * Subclass of FragmentAddRelatedCard that wires its beans, views, click handlers, saved state and
 * UI-thread dispatch. In onCreate, init_ fetches the presenter, toast helper and cache, restores
 * firstStart and calls afterInject, all before super.onCreate registers with the EventBus. After
 * the view is created, onViewChanged binds title and tabs, attaches the back and add button
 * listeners and then calls afterViews. As a result, afterViews sees bound views and beans that are
 * already set.
 */
package ee.ut.ridango.android.app.views.cards;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.app.models.cards.RelatedCard;
import ee.ut.ridango.android.app.presenters.AddRelatedCardPresenter_;
import ee.ut.ridango.android.storage.CacheManager_;
import ee.ut.ridango.android.util.utils.ToastDisplayer_;
import ee.ut.ridango.android.widgets.AddCardTabs;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentAddRelatedCard_
    extends FragmentAddRelatedCard
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current while init_ registers with it, then puts the
        // previous notifier back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Without a root view there is nothing to search, so the lookup returns null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated unattached, because the fragment manager adds it to the
        // container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_add_related_card, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        title = null;
        tabs = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Each bean comes from its getInstance_ method with the host activity as context; the
        // fragment is attached to its activity by the time onCreate runs.
        presenter = AddRelatedCardPresenter_.getInstance_(getActivity());
        toastDisplayer = ToastDisplayer_.getInstance_(getActivity());
        cache = CacheManager_.getInstance_(getActivity());
        restoreSavedInstanceState_(savedInstanceState);
        // afterInject runs last, so presenter.setView receives a fragment whose beans are already
        // set.
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentAddRelatedCard_.FragmentBuilder_ builder() {
        return new FragmentAddRelatedCard_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        title = ((TextView) hasViews.internalFindViewById(R.id.title));
        tabs = ((AddCardTabs) hasViews.internalFindViewById(R.id.tabs));
        // Either button may be absent from the layout, so a listener is attached only when the
        // view exists.
        View view_headerBackButton = hasViews.internalFindViewById(R.id.headerBackButton);
        View view_buttonAddCard = hasViews.internalFindViewById(R.id.buttonAddCard);
        if (view_headerBackButton!= null) {
            view_headerBackButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Routes the header back click to onHeaderBackPressed from the base class.
                    onHeaderBackPressed();
                }
            });
        }
        if (view_buttonAddCard!= null) {
            view_buttonAddCard.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    addButtonClicked();
                }
            });
        }
        // afterViews comes after binding and listener setup, because it writes to title and tabs.
        afterViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // firstStart is stored under its own name and read back by restoreSavedInstanceState_ in
        // the next onCreate. returnToBuyTickets and the child-form fields are not stored here.
        outState.putBoolean("firstStart", firstStart);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // A fresh start has no bundle, so firstStart keeps its current value.
        if (savedInstanceState == null) {
            return ;
        }
        firstStart = savedInstanceState.getBoolean("firstStart");
    }

    @Override
    public void success(final RelatedCard card) {
        // Queues the real success on the main thread with no delay and an empty id. Even a call
        // made from the main thread is queued rather than run at once.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                FragmentAddRelatedCard_.super.success(card);
            }
        }, 0L);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentAddRelatedCard_.FragmentBuilder_, FragmentAddRelatedCard>
    {


        @Override
        public FragmentAddRelatedCard build() {
            // The builder always produces this subclass, with any collected arguments attached.
            FragmentAddRelatedCard_ fragment_ = new FragmentAddRelatedCard_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
