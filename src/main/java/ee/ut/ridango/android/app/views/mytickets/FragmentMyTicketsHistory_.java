/*
 * Wires FragmentMyTicketsHistory to its layout, beans and saved state. onCreate installs this
 * instance's view notifier. init_ then registers for view changes, obtains the adapter, presenter
 * and toast helper, restores firstStart and the last response, and calls afterInject, all before
 * the parent's onCreate restores the dates. onViewCreated triggers onViewChanged, which binds
 * every view, attaches the back and date-field click handlers, and then calls afterViews.
 * showTickets, showLoading and setDate are overridden to run the parent's code on the UI thread,
 * and onDestroyView clears all view references.
 */
package ee.ut.ridango.android.app.views.mytickets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.adapters.MyTicketsAdapter_;
import ee.ut.ridango.android.api.responses.MyTicketsResponse;
import ee.ut.ridango.android.app.presenters.MyTicketsPresenter_;
import ee.ut.ridango.android.util.utils.ToastDisplayer_;
import ee.ut.ridango.android.widgets.DatePicker;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.joda.time.DateTime;

public final class FragmentMyTicketsHistory_
    extends FragmentMyTicketsHistory
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapped in only around init_ and the parent's onCreate, so the listener registered in
        // init_ attaches to this fragment's notifier. The previous notifier is put back
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, when there is no content view.
        return (((contentView_ == null)?null:contentView_.findViewById(id))) ;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflates the my-tickets layout when the parent supplies no view.
            contentView_ = inflater.inflate(R.layout.fragment_my_tickets, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With these cleared, the null checks in showTickets and showLoading skip the widgets once
        // the view is gone.
        contentView_ = null;
        title = null;
        ticketsListView = null;
        noTickets = null;
        progressSpinner = null;
        datePickers = null;
        startDatePicker = null;
        endDatePicker = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The beans are fetched with the activity as context. afterInject runs last because it
        // uses the presenter injected here.
        adapter = MyTicketsAdapter_.getInstance_(getActivity());
        presenter = MyTicketsPresenter_.getInstance_(getActivity());
        toastDisplayer = ToastDisplayer_.getInstance_(getActivity());
        // Restores the response before the parent's afterViews reads it.
        restoreSavedInstanceState_(savedInstanceState);
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens here, once the view exists, so afterViews runs with its fields set.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentMyTicketsHistory_.FragmentBuilder_ builder() {
        return new FragmentMyTicketsHistory_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        title = ((TextView) hasViews.internalFindViewById(R.id.title));
        ticketsListView = ((ListView) hasViews.internalFindViewById(R.id.ticketsListView));
        noTickets = ((TextView) hasViews.internalFindViewById(R.id.noTickets));
        progressSpinner = ((ProgressBar) hasViews.internalFindViewById(R.id.progressSpinner));
        datePickers = ((LinearLayout) hasViews.internalFindViewById(R.id.datePickers));
        startDatePicker = ((DatePicker) hasViews.internalFindViewById(R.id.startDatePicker));
        endDatePicker = ((DatePicker) hasViews.internalFindViewById(R.id.endDatePicker));
        View view_headerBackButton = hasViews.internalFindViewById(R.id.headerBackButton);
        if (view_headerBackButton!= null) {
            view_headerBackButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentMyTicketsHistory_.this.onHeaderBackPressed();
                }

            }
            );
        }
        // Each date field gets its tap handler only if the layout contains it; these handlers are
        // what set changingStartDate.
        if (startDatePicker!= null) {
            startDatePicker.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentMyTicketsHistory_.this.onStartSelect();
                }

            }
            );
        }
        if (endDatePicker!= null) {
            endDatePicker.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentMyTicketsHistory_.this.onEndDateSelect();
                }

            }
            );
        }
        // Called last, after every field and click handler is in place.
        afterViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The parent's call has already stored the date range. These two keys are read back by
        // restoreSavedInstanceState_.
        outState.putBoolean("firstStart", firstStart);
        outState.putSerializable("ticketsResponse", ticketsResponse);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        firstStart = savedInstanceState.getBoolean("firstStart");
        ticketsResponse = ((MyTicketsResponse) savedInstanceState.getSerializable("ticketsResponse"));
    }

    @Override
    public void showTickets(final MyTicketsResponse response) {
        // Runs the parent's showTickets on the UI thread after 200 ms, matching its annotation.
        // The parent's own showLoading(false) call then dispatches to the override below and goes
        // through the executor again.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FragmentMyTicketsHistory_.super.showTickets(response);
            }

        }
        , 200);
    }

    @Override
    public void showLoading(final boolean isLoading) {
        // Runs the parent's showLoading through the UI-thread executor with no delay.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FragmentMyTicketsHistory_.super.showLoading(isLoading);
            }

        }
        , 0);
    }

    @Override
    public void setDate(final DateTime date) {
        // Runs the parent's setDate on the UI thread, so the date from the dialog callback and the
        // fetch that follows happen there.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FragmentMyTicketsHistory_.super.setDate(date);
            }

        }
        , 0);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentMyTicketsHistory_.FragmentBuilder_, FragmentMyTicketsHistory>
    {


        @Override
        public FragmentMyTicketsHistory build() {
            // Creates the concrete subclass so this wiring applies; this builder has no methods
            // that add arguments.
            FragmentMyTicketsHistory_ fragment_ = new FragmentMyTicketsHistory_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
