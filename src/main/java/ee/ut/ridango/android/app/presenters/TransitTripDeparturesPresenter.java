/*
 * Loads the stop times of one trip and hands them to the view set through setView.
 */
package ee.ut.ridango.android.app.presenters;

import ee.ut.ridango.android.app.models.transit.TransitStopTime;
import ee.ut.ridango.android.app.models.transit.TransitTrip;
import ee.ut.ridango.android.app.views.transit.FragmentTripDepartures;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;

@EBean
public class TransitTripDeparturesPresenter
  extends BasePresenter
{
  private FragmentTripDepartures view;

  /**
   * Must be called before loadTripDepartures, which uses the view with no null check.
   */
  public void setView(FragmentTripDepartures value)
  {
    this.view = value;
  }

  @Background
  public void loadTripDepartures(TransitTrip trip)
  {
    // Stop times are looked up by the trip's id and passed to the view from the same background
    // thread.
    this.view.setStopTimes(TransitStopTime.findByTripId(this.context, trip.id));
  }
}
