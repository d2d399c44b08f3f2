/*
 * Requests the user's ticket history for a date range on a background thread and shows it on a
 * FragmentMyTicketsHistory view set through setView.
 */
package ee.ut.ridango.android.app.presenters;

import android.content.Context;

import ee.ut.ridango.android.api.requests.GetMyTicketsHistory;
import ee.ut.ridango.android.api.responses.MyTicketsResponse;
import ee.ut.ridango.android.app.views.mytickets.FragmentMyTicketsHistory;
import ee.ut.ridango.android.storage.RidangoPrefs_;
import ee.ut.ridango.android.util.utils.ToastDisplayer;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EBean
public class TicketsHistoryPresenter {

    FragmentMyTicketsHistory view;

    @Pref
    RidangoPrefs_ prefs;

    @RootContext
    Context context;

    @Bean
    ToastDisplayer toastDisplayer;

    public void setView(FragmentMyTicketsHistory view) {
        this.view = view;
    }

    @Background
    public void fetchMyTicketsHistory(String startDate, String endDate) {
        // The date strings are passed through as given, with no parsing or order check here.
        final MyTicketsResponse myTicketsResponse = GetMyTicketsHistory.start(context, startDate, endDate);
        // Nothing is shown when the request fails or the fragment is no longer attached, and no
        // loading or error state is touched in either case.
        if (myTicketsResponse != null && view.isAdded()) {
            view.showTickets(myTicketsResponse);
        }
    }
}
