/*
 * Ticket history for a chosen date range, which defaults to the 30 days ending now. Tapping a date
 * field opens a DatePickerDialog. Its result goes through setDate into startDate or endDate,
 * according to changingStartDate, after which both fields are redrawn and a new fetch is tried.
 * fetchTickets rejects a range whose end is not after its start, or one spanning more than three
 * months, with a toast; otherwise it asks the presenter for history between the two dates.
 */
package ee.ut.ridango.android.app.views.mytickets;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.app.views.ActivityMain;
import ee.ut.ridango.android.util.events.OpenFragmentTicketDetailsEvent;
import ee.ut.ridango.android.util.utils.ToastDisplayer;
import ee.ut.ridango.android.widgets.DatePicker;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.joda.time.DateTime;
import org.joda.time.Months;

@EFragment(R.layout.fragment_my_tickets)
public class FragmentMyTicketsHistory extends BaseFragmentMyTickets {

    @ViewById
    LinearLayout datePickers;

    @ViewById
    DatePicker startDatePicker;
    @ViewById
    DatePicker endDatePicker;

    @Bean
    ToastDisplayer toastDisplayer;

    private DateTime endDate, startDate;

    /**
     * Set by the tap handlers before the dialog opens and read by setDate when a date is picked,
     * to tell which end of the range to change.
     */
    boolean changingStartDate;

    public static FragmentMyTicketsHistory createInstance() {
        return new FragmentMyTicketsHistory_();
    }

    @AfterInject
    public void afterInject() {
        cardsHeader = getString(R.string.my_card_tickets_history);
        qrsHeader = getString(R.string.my_email_tickets_history);

        presenter.setView(this);
        endDate = new DateTime();
        // These are only defaults. The subclass calls afterInject before the parent's onCreate,
        // which then replaces them with any saved dates.
        startDate = endDate.minusDays(30);
    }

    @Override
    @AfterViews
    public void afterViews() {
        // Redraws a response kept from saved state, if there is one.
        super.afterViews();

        title.setText(getString(R.string.ticket_history));
        datePickers.setVisibility(View.VISIBLE);

        initDates();

        // Fetches only when the adapter holds no rows yet.
        if (adapter.isEmpty()) {
            fetchTickets();
        }

    }

    @Click(R.id.startDatePicker)
    public void onStartSelect() {
        changingStartDate = true;
        showSelectDateDialog(startDate);
    }

    @Click(R.id.endDatePicker)
    public void onEndDateSelect() {
        changingStartDate = false;
        showSelectDateDialog(endDate);
    }

    public void showSelectDateDialog(DateTime date) {
        if (getActivity() == null) {
            return;
        }
        int year = date.getYear();
        // DatePickerDialog months are zero-based, Joda's are one-based
        int month = date.getMonthOfYear() - 1;
        int day = date.getDayOfMonth();

        DatePickerDialog pickerDialog = new DatePickerDialog(getActivity(), getListener(), year, month, day);
        pickerDialog.show();
    }

    public DatePickerDialog.OnDateSetListener getListener() {
        return new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(android.widget.DatePicker picker, int year, int month, int day) {
                // Reverses the shift made for the dialog: picking the third month arrives as 2 and
                // becomes 3. The time is set to midnight.
                DateTime selectedDate = new DateTime(year, month + 1, day, 0, 0);
                setDate(selectedDate);
            }
        };
    }

    private void initDates() {
        // Display format with dots, unlike the dashed format sent to the presenter.
        String format = "yyyy.MM.dd";
        startDatePicker.setDate(startDate.toString(format));
        endDatePicker.setDate(endDate.toString(format));
    }

    private void fetchTickets() {
        // A result below 1 means the end is not after the start, so equal dates are rejected too.
        if (endDate.compareTo(startDate) < 1) {
            toastDisplayer.showToast(getString(R.string.startdate_must_be_before_enddate));
            return;
        } else if (Months.monthsBetween(startDate, endDate).getMonths() > 3) {
            toastDisplayer.showToast(getString(R.string.period_must_be_smaller_than_months, 3));
            return;
        }

        // The spinner replaces the message only when the list is empty. Rows already shown stay
        // until the new response arrives.
        if (adapter.isEmpty()) {
            noTickets.setVisibility(View.GONE);
            progressSpinner.setVisibility(View.VISIBLE);
        }
        presenter.fetchMyTicketsHistory(startDate.toString("yyyy-MM-dd"), endDate.toString("yyyy-MM-dd"));
    }


    @UiThread
    public void setDate(DateTime date) {
        if (changingStartDate) {
            startDate = date;
        } else {
            endDate = date;
        }

        // Both fields are redrawn even for an invalid range, which keeps the old rows and only
        // shows a toast.
        initDates();
        fetchTickets();
    }

    @Subscribe
    public void openFragmentTicketDetails(OpenFragmentTicketDetailsEvent event) {
        // Same handler as in FragmentMyTickets; each screen registers separately, and
        // FragmentMyTickets, still registered under this page, acts only while it is visible.
        if (getActivity() != null && getActivity() instanceof ActivityMain) {
            ((ActivityMain) getActivity()).replaceFragment(FragmentTicketDetails.createInstance(event.ticket, event.voucherTickets), true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both keys must be present; the saved dates then override the defaults set in
        // afterInject.
        if (savedInstanceState != null && savedInstanceState.containsKey("startDate")
                && savedInstanceState.containsKey("endDate")) {
            startDate = (DateTime) savedInstanceState.getSerializable("startDate");
            endDate = (DateTime) savedInstanceState.getSerializable("endDate");
        }
        EventBus.getDefault().register(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("startDate", startDate);
        outState.putSerializable("endDate", endDate);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
