/*
 * Subclass that carries out the annotations of FragmentJourneyPlannerMapLocator. It inflates the
 * map-locator layout, binds the title, wires the back and select-location buttons, fetches the
 * input method service and saves the firstStart flag. onCreate registers this object on its own
 * notifier and onCreateView inflates the layout. onViewCreated then fires that notifier, so
 * onViewChanged binds the views and calls afterViews. Instances are built through builder().
 */
package ee.ut.ridango.android.app.views.journeyplanner;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import ee.ut.ridango.android.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentJourneyPlannerMapLocator_
        extends FragmentJourneyPlannerMapLocator
        implements HasViews, OnViewChangedListener
{

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is replaced only around init_, so this fragment registers on its own
        // notifier; the earlier one is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate and reads getActivity, so the fragment must already be
        // attached.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Outside the span between onCreateView and onDestroyView there is no view, so lookups
        // give null.
        if (contentView_ == null) {
            return null;
        }
        return((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass view is used if it returns one; otherwise the annotated layout is
        // inflated without attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_journey_planner_map_locator, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // title is cleared with the view so it is not used against a dead layout; afterViews sets
        // it again on the next view.
        title = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // inputMethodManager is a superclass field, filled from the activity's system service.
        inputMethodManager = ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE));
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each new view runs the binding in onViewChanged.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Ids that are not in the layout leave null views, and the null checks below skip their
        // listeners.
        title = hasViews.internalFindViewById(R.id.title);
        View view_headerBackButton = hasViews.internalFindViewById(R.id.headerBackButton);
        View view_selectLocation = hasViews.internalFindViewById(R.id.selectLocation);
        if (view_headerBackButton!= null) {
            view_headerBackButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentJourneyPlannerMapLocator_.this.onHeaderBackPressed();
                }
            }
            );
        }
        if (view_selectLocation!= null) {
            view_selectLocation.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Clicks go to selectLocation, which checks that the map is ready.
                    FragmentJourneyPlannerMapLocator_.this.selectLocation();
                }
            }
            );
        }
        // afterViews runs only after title is bound, since it sets the title text.
        afterViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the key that restoreSavedInstanceState_ reads; with no saved bundle the
        // field keeps its current value.
        outState.putBoolean("firstStart", firstStart);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        firstStart = savedInstanceState.getBoolean("firstStart");
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, FragmentJourneyPlannerMapLocator>
    {


        @Override
        public FragmentJourneyPlannerMapLocator build() {
            FragmentJourneyPlannerMapLocator_ fragment_ = new FragmentJourneyPlannerMapLocator_();
            // The builder's args become the fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
