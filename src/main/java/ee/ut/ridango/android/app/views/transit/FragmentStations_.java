/*
 * Subclass of FragmentStations that supplies injection, view binding, saved state and UI-thread
 * dispatch at runtime. onCreate registers this fragment with its own notifier while init_ injects
 * the presenter. onCreateView provides the content view, and onViewCreated triggers onViewChanged,
 * which binds the list, toggle and search field, wires the back button, row clicks and a text
 * watcher, and finally calls afterViews. setStations is rerouted onto the UI thread, and
 * onDestroyView clears every view reference.
 */
package ee.ut.ridango.android.app.views.transit;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.app.models.transit.TransitStop;
import ee.ut.ridango.android.app.presenters.TransitStationsPresenter_;
import ee.ut.ridango.android.widgets.RouteTypeToggle;

import java.util.List;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentStations_
    extends FragmentStations
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier occupies the shared slot while init_ runs, so the registration
        // lands on it, and the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Injection and state restore come before super.onCreate, so the presenter exists before
        // the parent's onCreate.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        // A lookup returns null whenever no content view is held.
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // fragment_transit_stations is inflated only if the parent returned no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_transit_stations, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The widget fields stay null until the next onViewChanged.
        contentView_ = null;
        stationsList = null;
        routeTypeToggle = null;
        searchEdit = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Listener registration comes first, then the presenter bean, then state restore.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        presenter = TransitStationsPresenter_.getInstance_(getActivity());
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged on this fragment now that the view hierarchy can be searched.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentStations_.FragmentBuilder_ builder() {
        return new FragmentStations_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Lookups yield null for ids absent from the layout, and the wiring below checks for that.
        stationsList = ((ListView) hasViews.internalFindViewById(R.id.stationsList));
        routeTypeToggle = ((RouteTypeToggle) hasViews.internalFindViewById(R.id.routeTypeToggle));
        searchEdit = ((EditText) hasViews.internalFindViewById(R.id.searchEdit));
        View view_headerBackButton = hasViews.internalFindViewById(R.id.headerBackButton);
        if (view_headerBackButton!= null) {
            view_headerBackButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentStations_.this.onHeaderBackPressed();
                }

            }
            );
        }
        if (stationsList!= null) {
            // Row clicks pass only the position on to stationClicked.
            stationsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    FragmentStations_.this.stationClicked(position);
                }

            }
            );
        }
        {
            // searchEdit is looked up again here as a TextView, and the final local lets the
            // watcher hand that same view to searchTextChange.
            final TextView view_searchEdit = ((TextView) hasViews.internalFindViewById(R.id.searchEdit));
            if (view_searchEdit!= null) {
                view_searchEdit.addTextChangedListener(new TextWatcher() {


                    @Override
                    public void onTextChanged(CharSequence s, int before, int start, int count) {
                        // searchTextChange ignores its arguments and reloads stations, so each
                        // edit triggers a new presenter load.
                        FragmentStations_.this.searchTextChange(((CharSequence) s), view_searchEdit, start, before, count);
                    }

                    // Only onTextChanged is handled, so the other two callbacks are left empty.
                    @Override
                    public void afterTextChanged(Editable s) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int before, int start, int count) {
                    }

                }
                );
            }
        }
        afterViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only firstStart is saved, and it is read back under the same key in
        // restoreSavedInstanceState_.
        outState.putBoolean("firstStart", firstStart);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            // A null Bundle means first creation, so nothing is restored.
            return ;
        }
        firstStart = savedInstanceState.getBoolean("firstStart");
    }

    @Override
    public void setStations(final List<TransitStop> stations) {
        // The parent's setStations runs on the UI thread with no delay, so the presenter can
        // deliver results from a background thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FragmentStations_.super.setStations(stations);
            }

        }
        , 0);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentStations_.FragmentBuilder_, FragmentStations>
    {


        @Override
        public FragmentStations build() {
            // build() creates this subclass so that the annotated wiring takes effect.
            FragmentStations_ fragment_ = new FragmentStations_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
