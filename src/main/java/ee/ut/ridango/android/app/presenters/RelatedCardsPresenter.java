/*
 * Loads the user's related cards together with their tickets, copies each card's balance from the
 * ticket data and shows the list on a FragmentRelatedCards view. It also deletes a card and then
 * asks the view to refresh. Both methods run in the background and need setView to have been
 * called first.
 */
package ee.ut.ridango.android.app.presenters;

import android.content.Context;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.api.requests.DeleteRelatedCard;
import ee.ut.ridango.android.api.requests.GetMyTickets;
import ee.ut.ridango.android.api.requests.GetRelatedCards;
import ee.ut.ridango.android.api.responses.MyTicketsResponse;
import ee.ut.ridango.android.app.models.cards.RelatedCard;
import ee.ut.ridango.android.app.models.mytickets.WrapperCard;
import ee.ut.ridango.android.app.views.cards.FragmentRelatedCards;
import ee.ut.ridango.android.storage.RidangoPrefs_;
import ee.ut.ridango.android.util.utils.ToastDisplayer;

import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EBean
public class RelatedCardsPresenter {

    FragmentRelatedCards view;

    @RootContext
    Context context;

    @Pref
    RidangoPrefs_ prefs;

    @Bean
    ToastDisplayer toastDisplayer;

    public void setView(FragmentRelatedCards view) {
        this.view = view;
    }

    @Background
    public void fetchCards() {
        // Both requests run every time, one after the other. The tickets response is used only to
        // fill in balances.
        List<RelatedCard> relatedCards = GetRelatedCards.start(context);
        MyTicketsResponse myTicketsResponse = GetMyTickets.start(context);

        if (relatedCards != null) {
            // If the tickets request fails, the cards are still shown, just without balances
            // copied from it.
            if (myTicketsResponse != null) {
                // Matches by comparing each wrapped card id with cardNr. Every match overwrites
                // balance, so with duplicate ids the last match wins, and a card with no match
                // keeps the balance it already had. For example, a related card whose cardNr is
                // 123 takes the balance of the wrapper whose card.id is 123.
                for (RelatedCard relatedCard : relatedCards) {
                    if (myTicketsResponse.card != null) {
                        for (WrapperCard wrapperCard : myTicketsResponse.card) {
                            if (wrapperCard.card != null && wrapperCard.card.id != null
                                    && wrapperCard.card.id.equals(relatedCard.cardNr)) {
                                relatedCard.balance = wrapperCard.card.balance;
                            }
                        }
                    }
                }
            }
            if (view.isAdded()) {
                view.showCards(relatedCards);
            }
        }
    }

    @Background
    public void deleteCard(String cardNr) {
        // A non-null result means the delete succeeded. In that case a toast confirms it and the
        // view is asked to refresh; on null nothing happens.
        if (DeleteRelatedCard.start(context, prefs.regionId().get(), cardNr) != null) {
            toastDisplayer.showToast(R.string.card_deleted);

            view.refreshCards();
        }
    }
}
