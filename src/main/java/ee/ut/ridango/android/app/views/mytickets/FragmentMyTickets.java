/*
 * Current-tickets screen. After injection it picks its section headers, using the email-tickets
 * title for the QR section when the cached region is intercity, and hands itself to the presenter.
 * Each time its views are bound it shows the spinner and asks the presenter for the tickets. A
 * button tap opens ticket history, and an event-bus event opens ticket details.
 */
package ee.ut.ridango.android.app.views.mytickets;

import android.os.Bundle;
import android.view.View;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.app.views.ActivityMain;
import ee.ut.ridango.android.storage.CacheManager;
import ee.ut.ridango.android.util.events.OpenFragmentTicketDetailsEvent;
import ee.ut.ridango.android.widgets.ColoredButton;
import ee.ut.ridango.android.widgets.ColoredImageView;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.fragment_my_tickets)
public class FragmentMyTickets extends BaseFragmentMyTickets {

    @Bean
    CacheManager cache;

    @ViewById
    ColoredButton ticketHistoryButton;

    @ViewById
    ColoredImageView headerBackButton;

    public static FragmentMyTickets createInstance() {
        return new FragmentMyTickets_();
    }

    @AfterInject
    public void afterInject() {
        cardsHeader = getString(R.string.my_card_tickets);
        qrsHeader = getString(R.string.my_qr_tickets);
        // Each step is null-checked, so with no cache or no current region the QR header stays as
        // set just above.
        if (cache != null && cache.getCurrentRegion() != null && cache.getCurrentRegion().isIntercityRegion()) {
           qrsHeader = getString(R.string.my_email_tickets);
        }
        presenter.setView(this);
    }

    @AfterViews
    @Override
    public void afterViews() {
        // Overrides the base afterViews without calling it; the list is filled by the fetch
        // started below.
        title.setText(getString(R.string.title_my_tickets));
        ticketHistoryButton.setVisibility(View.VISIBLE);

        showLoading(true);
        presenter.fetchMyTickets();
    }

    @Click(R.id.ticketHistoryButton)
    public void ticketHistoryClicked() {
        // Only an ActivityMain can swap in the history screen; with any other activity the tap
        // does nothing.
        if (getActivity() != null && getActivity() instanceof ActivityMain) {
            ((ActivityMain) getActivity()).replaceFragmentIfLoggedIn(FragmentMyTicketsHistory.createInstance());
        }
    }

    @Subscribe
    public void openFragmentTicketDetails(OpenFragmentTicketDetailsEvent event) {
        // Still registered under the history page, which opens that tap's details itself.
        if (isVisible() && getActivity() instanceof ActivityMain) {
            ((ActivityMain) getActivity()).replaceFragment(FragmentTicketDetails.createInstance(event.ticket, event.voucherTickets), true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stays registered for the whole span from onCreate to onDestroy, not only while the
        // screen is shown.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
