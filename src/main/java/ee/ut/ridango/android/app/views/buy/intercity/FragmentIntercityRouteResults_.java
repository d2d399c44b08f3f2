/*
 * Wires up the intercity route results screen: it reads the start zone, end zone and calendar from
 * the fragment arguments, gets the trips adapter and the route results presenter, binds the
 * layout's views, and attaches the back button and trip list click handlers. The order is fixed:
 * onCreate runs init_ first (arguments, adapter, presenter, saved state, then afterInject),
 * onCreateView inflates the layout, and onViewCreated fires onViewChanged, which binds views
 * before calling afterViews. setIntercityTrips is moved onto the UI thread before it touches
 * views. FragmentBuilder_ creates instances with their arguments already set.
 */
package ee.ut.ridango.android.app.views.buy.intercity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.adapters.IntercityTripsListAdapter_;
import ee.ut.ridango.android.api.responses.IntercityTripsResponse;
import ee.ut.ridango.android.app.models.intercity.IntercityZone;
import ee.ut.ridango.android.app.presenters.IntercityRouteResultsPresenter_;

import java.util.Calendar;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentIntercityRouteResults_
  extends FragmentIntercityRouteResults
  implements HasViews, OnViewChangedListener
{

  /**
   * Bundle keys shared by the builder setters and injectFragmentArguments_; renaming one side
   * alone would silently leave the field unset.
   */
  public final static String START_ZONE_ARG = "startZone";
  public final static String END_ZONE_ARG = "endZone";
  public final static String CALENDAR_ARG = "calendar";
  private View contentView_;
  /**
   * Holds the listeners registered while init_ runs and notifies them once the view exists.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Makes this fragment's notifier the current one, so the registerOnViewChangedListener call
    // inside init_ attaches to it; the previous notifier is put back afterwards so nesting does
    // not leak.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Runs before super.onCreate so arguments, adapter, presenter and restored state are already
    // in place when the base onCreate runs.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @SuppressWarnings({
    "unchecked"
  })
  @Override
  public<T extends View> T internalFindViewById(int id) {
    // Before onCreateView or after onDestroyView there is no view, so every lookup yields null and
    // onViewChanged skips listener setup.
    if (contentView_ == null) {
      return null;
    }
    return ((T) contentView_.findViewById(id));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The layout is only inflated here when the base class supplied no view of its own.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_buy_intercity_route_results, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clearing the view references lets the destroyed hierarchy be collected while the fragment
    // itself lives on; onViewChanged fills them again when a new view is created.
    contentView_ = null;
    title = null;
    fromTextView = null;
    toTextView = null;
    date = null;
    progressBar = null;
    tripsList = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectFragmentArguments_();
    adapter = IntercityTripsListAdapter_.getInstance_(getActivity());
    presenter = IntercityRouteResultsPresenter_.getInstance_(getActivity());
    // Restored before afterInject so that afterInject already sees the saved firstStart value.
    restoreSavedInstanceState_(savedInstanceState);
    afterInject();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Triggers onViewChanged on this fragment, which binds views and ends in afterViews.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // A lookup yields null when the layout has no view with that id, and the field stays null.
    title = ((TextView) hasViews.internalFindViewById(R.id.title));
    fromTextView = ((TextView) hasViews.internalFindViewById(R.id.fromTextView));
    toTextView = ((TextView) hasViews.internalFindViewById(R.id.toTextView));
    date = ((TextView) hasViews.internalFindViewById(R.id.date));
    progressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.progressBar));
    tripsList = ((ListView) hasViews.internalFindViewById(R.id.tripsList));
    View view_headerBackButton = hasViews.internalFindViewById(R.id.headerBackButton);
    if (view_headerBackButton!= null) {
      view_headerBackButton.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          FragmentIntercityRouteResults_.this.onHeaderBackPressed();
        }

      }
      );
    }
    if (tripsList!= null) {
      tripsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {


        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long rowId) {
          FragmentIntercityRouteResults_.this.itemClick(position);
        }

      }
      );
    }
    // Called last so afterViews sees every bound view and click listener.
    afterViews();
  }

  private void injectFragmentArguments_() {
    Bundle args = getArguments();
    // A missing bundle or key leaves the matching field untouched, so it keeps its default of
    // null.
    if (args!= null) {
      if (args.containsKey(START_ZONE_ARG)) {
        startZone = ((IntercityZone) args.getSerializable(START_ZONE_ARG));
      }
      if (args.containsKey(END_ZONE_ARG)) {
        endZone = ((IntercityZone) args.getSerializable(END_ZONE_ARG));
      }
      if (args.containsKey(CALENDAR_ARG)) {
        calendar = ((Calendar) args.getSerializable(CALENDAR_ARG));
      }
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Only firstStart is kept across recreation; the zones and calendar come back from the
    // arguments instead.
    outState.putBoolean("firstStart", firstStart);
  }

  private void restoreSavedInstanceState_(Bundle savedInstanceState) {
    if (savedInstanceState == null) {
      return ;
    }
    firstStart = savedInstanceState.getBoolean("firstStart");
  }

  @Override
  public void setIntercityTrips(final IntercityTripsResponse response) {
    // Moves the call onto the UI thread with no delay, so the presenter may deliver trips from a
    // background thread while the base implementation still updates views safely.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        FragmentIntercityRouteResults_.super.setIntercityTrips(response);
      }

    }
    , 0);
  }

  public static class FragmentBuilder_
    extends FragmentBuilder<FragmentBuilder_, FragmentIntercityRouteResults>
  {


    @Override
    public FragmentIntercityRouteResults build() {
      // The builder's accumulated argument bundle becomes the fragment's arguments, which
      // injectFragmentArguments_ reads back in onCreate.
      FragmentIntercityRouteResults_ fragment = new FragmentIntercityRouteResults_();
      fragment.setArguments(args);
      return fragment;
    }

    public FragmentBuilder_ startZone(IntercityZone startZone) {
      args.putSerializable(START_ZONE_ARG, startZone);
      return this;
    }

    public FragmentBuilder_ endZone(IntercityZone endZone) {
      args.putSerializable(END_ZONE_ARG, endZone);
      return this;
    }

    public FragmentBuilder_ calendar(Calendar calendar) {
      args.putSerializable(CALENDAR_ARG, calendar);
      return this;
    }

  }

}
