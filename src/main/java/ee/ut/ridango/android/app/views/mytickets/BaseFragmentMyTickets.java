/*
 * Shared base for the current and history ticket screens. Subclasses set the two section headers,
 * hand themselves to the presenter and call afterViews. showTickets receives a MyTicketsResponse
 * and turns it into header and ticket rows for the adapter behind the list. The last response is
 * kept as instance state, so afterViews can redraw it after recreation without a new fetch.
 */
package ee.ut.ridango.android.app.views.mytickets;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.adapters.MyTicketsAdapter;
import ee.ut.ridango.android.api.responses.MyTicketsResponse;
import ee.ut.ridango.android.app.models.cards.ListItem;
import ee.ut.ridango.android.app.models.mytickets.Card;
import ee.ut.ridango.android.app.models.mytickets.CardTicketsItem;
import ee.ut.ridango.android.app.models.mytickets.MyTicketsHeaderItem;
import ee.ut.ridango.android.app.models.mytickets.QRTicketsItem;
import ee.ut.ridango.android.app.presenters.MyTicketsPresenter;
import ee.ut.ridango.android.app.views.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_my_tickets)
public abstract class BaseFragmentMyTickets extends BaseFragment {

    @ViewById
    ListView ticketsListView;
    @ViewById
    TextView title;
    @ViewById
    TextView noTickets;
    @ViewById
    ProgressBar progressSpinner;

    @Bean
    MyTicketsPresenter presenter;

    @Bean
    MyTicketsAdapter adapter;

    /**
     * Saved and restored with the fragment's state; afterViews uses it to redraw the list without
     * fetching.
     */
    @InstanceState
    MyTicketsResponse ticketsResponse;

    /**
     * Section titles. Each subclass fills them in afterInject, which runs before any rows are
     * built.
     */
    String cardsHeader;
    String qrsHeader;

    void afterViews() {
        if (ticketsResponse != null) {
            showTickets(ticketsResponse);
        }
    }

    @UiThread(delay = 200)
    public void showTickets(MyTicketsResponse response) {
        // Stored first, so a later recreation redraws this response.
        ticketsResponse = response;
        List<ListItem> items = new ArrayList<>();

        showLoading(false);

        // Card tickets come before QR tickets, and each group gets a header only when it has
        // entries. For example, two cards and no QR tickets give three rows: one header and two
        // card rows.
        ArrayList<Card> cards = response.getCardsFromTickets();
        if (cards != null && !cards.isEmpty()) {
            items.add(new MyTicketsHeaderItem(cardsHeader));
            for(Card card: cards) {
                items.add(new CardTicketsItem(card));
            }
        }
        cards = response.getQRCards();
        if (cards != null && !cards.isEmpty()) {
            items.add(new MyTicketsHeaderItem(qrsHeader));
            for(Card card: cards) {
                items.add(new QRTicketsItem(card));
            }
        }

        adapter.updateAdapter(items);
        if (ticketsListView != null) {
            ticketsListView.setAdapter(adapter);
        }
        if (noTickets != null) {
            // An empty list, including a response with neither group, shows the no-tickets
            // message.
            if (items.isEmpty()) {
                noTickets.setVisibility(View.VISIBLE);
            } else {
                noTickets.setVisibility(View.GONE);
            }
        }
    }

    @UiThread
    public void showLoading(boolean isLoading) {
        if (progressSpinner == null) {
            return;
        }
        progressSpinner.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }
}
