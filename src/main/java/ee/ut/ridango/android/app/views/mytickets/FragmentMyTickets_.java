/*
 * Wires the ticket list screen to its layout, its helpers and its saved state. onCreate injects
 * the adapter, presenter and cache and restores saved fields before the parent's onCreate runs.
 * onCreateView keeps the root view, and onViewCreated fires onViewChanged, which binds the views
 * and click handlers and then calls afterViews. showTickets and showLoading are rerouted onto the
 * UI thread, and onDestroyView drops every view reference so the fragment can outlive its view.
 */
package ee.ut.ridango.android.app.views.mytickets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.adapters.MyTicketsAdapter_;
import ee.ut.ridango.android.api.responses.MyTicketsResponse;
import ee.ut.ridango.android.app.presenters.MyTicketsPresenter_;
import ee.ut.ridango.android.storage.CacheManager_;
import ee.ut.ridango.android.widgets.ColoredButton;
import ee.ut.ridango.android.widgets.ColoredImageView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentMyTickets_
    extends FragmentMyTickets
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listener registered in init_; onViewCreated asks it to call onViewChanged once the
     * root view exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so the registration inside init_ lands on it, then
        // puts the previous one back. init_ runs before super.onCreate, so injected fields and
        // restored state already exist when the parent runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Looks views up only inside this fragment's root; before onCreateView or after
        // onDestroyView it returns null.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Falls back to the fragment_my_tickets layout when the parent supplies no view;
            // attachToRoot is false because the fragment manager adds the view to the container
            // itself.
            contentView_ = inflater.inflate(R.layout.fragment_my_tickets, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the root and every bound view, which are bound again in onViewChanged when a new
        // view is created.
        contentView_ = null;
        title = null;
        ticketsListView = null;
        noTickets = null;
        progressSpinner = null;
        ticketHistoryButton = null;
        headerBackButton = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        adapter = MyTicketsAdapter_.getInstance_(getActivity());
        presenter = MyTicketsPresenter_.getInstance_(getActivity());
        cache = CacheManager_.getInstance_(getActivity());
        // Restoring happens after the beans are set and before afterInject, so afterInject already
        // sees the saved firstStart and ticketsResponse.
        restoreSavedInstanceState_(savedInstanceState);
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup goes through internalFindViewById, so an id missing from the layout leaves
        // its field null.
        title = ((TextView) hasViews.internalFindViewById(R.id.title));
        ticketsListView = ((ListView) hasViews.internalFindViewById(R.id.ticketsListView));
        noTickets = ((TextView) hasViews.internalFindViewById(R.id.noTickets));
        progressSpinner = ((ProgressBar) hasViews.internalFindViewById(R.id.progressSpinner));
        ticketHistoryButton = ((ColoredButton) hasViews.internalFindViewById(R.id.ticketHistoryButton));
        headerBackButton = ((ColoredImageView) hasViews.internalFindViewById(R.id.headerBackButton));
        if (headerBackButton!= null) {
            headerBackButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentMyTickets_.this.onHeaderBackPressed();
                }

            });
        }
        if (ticketHistoryButton!= null) {
            ticketHistoryButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentMyTickets_.this.ticketHistoryClicked();
                }

            });
        }
        // Runs after all fields and listeners are set, so afterViews can use any bound view.
        afterViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These two inherited fields are the only state kept across recreation, so ticketsResponse
        // must stay Serializable.
        outState.putBoolean("firstStart", firstStart);
        outState.putSerializable("ticketsResponse", ticketsResponse);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // A first start has no bundle, so the fields keep their initial values.
        if (savedInstanceState == null) {
            return ;
        }
        firstStart = savedInstanceState.getBoolean("firstStart");
        ticketsResponse = ((MyTicketsResponse) savedInstanceState.getSerializable("ticketsResponse"));
    }

    @Override
    public void showTickets(final MyTicketsResponse ticketsResponse) {
        // Runs the parent's showTickets on the UI thread after 200 ms, so callers on any thread
        // can use it. A showLoading issued at the same moment, with its zero delay, takes effect
        // first.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FragmentMyTickets_.super.showTickets(ticketsResponse);
            }

        }
        , 200L);
    }

    @Override
    public void showLoading(final boolean visible) {
        // Same UI-thread routing as showTickets, but with no added delay.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FragmentMyTickets_.super.showLoading(visible);
            }

        }
        , 0L);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentMyTickets_.FragmentBuilder_, FragmentMyTickets>
    {


        @Override
        public FragmentMyTickets build() {
            // Builds this subclass so the wiring above applies, and attaches the arguments
            // collected by the builder.
            FragmentMyTickets_ fragment_ = new FragmentMyTickets_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
