/*
 * Supplies FragmentSelectZone with its type argument, its database presenter, its four views and
 * its listeners, using the same lifecycle wiring as the product fragment. In onCreate this
 * instance's notifier is swapped in while init_ registers the listener, injects type, obtains the
 * presenter and restores firstStart. onViewChanged then binds the views, attaches the back,
 * list-item and text-change handlers and calls afterViews. tryAgain is overridden so each call
 * runs the superclass version on the main thread after a ten-second delay, which gives showZones
 * its polling interval.
 */
package ee.ut.ridango.android.app.views.buy.regular;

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

import ee.ut.ridango.android.app.models.transit.TransitStop;
import ee.ut.ridango.android.app.presenters.TransitDatabasePresenter_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentSelectZone_
    extends FragmentSelectZone
    implements HasViews, OnViewChangedListener
{

    public final static String TYPE_ARG = "type";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Null outside the span between onCreateView and onDestroyView; internalFindViewById depends
     * on that.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Presenter and type must be set before super.onCreate and before afterViews, which reads
        // both.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(ee.ut.ridango.android.R.layout.fragment_select_item, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        title = null;
        listView = null;
        searchEditStops = null;
        // Cleared so the destroyed view tree is not retained; onViewChanged assigns fresh
        // references when the view is recreated.
        message = null;
    }

    private void init_(Bundle savedInstanceState) {
        // The current notifier here is onViewChangedNotifier_, because onCreate swapped it in
        // before calling init_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        databasePresenter = TransitDatabasePresenter_.getInstance_(getActivity());
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged only after the superclass has handled the new view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentSelectZone_.FragmentBuilder_ builder() {
        return new FragmentSelectZone_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        title = ((TextView) hasViews.internalFindViewById(ee.ut.ridango.android.R.id.title));
        listView = ((ListView) hasViews.internalFindViewById(ee.ut.ridango.android.R.id.listView));
        searchEditStops = ((EditText) hasViews.internalFindViewById(ee.ut.ridango.android.R.id.searchEditStops));
        message = ((TextView) hasViews.internalFindViewById(ee.ut.ridango.android.R.id.message));
        View view_headerBackButton = hasViews.internalFindViewById(ee.ut.ridango.android.R.id.headerBackButton);
        if (view_headerBackButton!= null) {
            view_headerBackButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentSelectZone_.this.onHeaderBackPressed();
                }
            });
        }
        if (listView!= null) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Items are cast to TransitStop, matching the stop list that showZones puts
                    // into the adapter.
                    FragmentSelectZone_.this.listItemClicked(((TransitStop) parent.getAdapter().getItem(position)));
                }
            });
        }
        // Looks up the same search field again as a TextView so the watcher can hand it to
        // searchTextChange.
        TextView view_searchEditStops = ((TextView) hasViews.internalFindViewById(ee.ut.ridango.android.R.id.searchEditStops));
        if (view_searchEditStops!= null) {
            view_searchEditStops.addTextChangedListener(new TextWatcher() {


                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // before and start are passed in that order because searchTextChange declares
                    // before ahead of start.
                    FragmentSelectZone_.this.searchTextChange(s, view_searchEditStops, before, start, count);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }

            });
        }
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey(TYPE_ARG)) {
                // A missing key leaves type unchanged, so type stays null if the fragment was
                // built without it.
                type = args_.getString(TYPE_ARG);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putBoolean("firstStart", firstStart);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        firstStart = savedInstanceState.getBoolean("firstStart");
    }

    @Override
    public void tryAgain() {
        // The Runnable is posted to the main thread after 10000 ms, and every call schedules its
        // own run.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                // Calls the superclass version, which runs showZones; calling this.tryAgain here
                // would only schedule another delay.
                FragmentSelectZone_.super.tryAgain();
            }
        }, 10000L);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentSelectZone_.FragmentBuilder_, FragmentSelectZone>
    {


        @Override
        public FragmentSelectZone build() {
            FragmentSelectZone_ fragment_ = new FragmentSelectZone_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentSelectZone_.FragmentBuilder_ type(String type) {
            // Must match TYPE_ARG so that injectFragmentArguments_ can read the value back.
            args.putString("type", type);
            return this;
        }

    }

}
