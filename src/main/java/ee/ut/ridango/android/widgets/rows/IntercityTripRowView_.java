/*
 * Subclass that builds IntercityTripRowView in code and wires its annotated fields. The
 * constructor creates the preferences, registers this view for view-change notices and fetches the
 * CacheManager. build then forces onFinishInflate, which inflates the trip row layout and has
 * onViewChanged assign every view field before it calls afterViews. Once build returns, the row is
 * coloured and ready for bind.
 */
package ee.ut.ridango.android.widgets.rows;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.storage.CacheManager_;
import ee.ut.ridango.android.storage.RidangoPrefs_;
import ee.ut.ridango.android.widgets.ColoredButton;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressWarnings("all")
public final class IntercityTripRowView_ extends IntercityTripRowView
    implements HasViews, OnViewChangedListener
{

    /**
     * Ensures the layout is inflated and bound only on the first onFinishInflate call. A later
     * call still reaches the superclass but adds no second copy.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public IntercityTripRowView_(Context context) {
        super(context);
        init_();
    }

    public static IntercityTripRowView build(Context context) {
        IntercityTripRowView_ instance = new IntercityTripRowView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.layout_intercity_trips_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration must happen while this view's notifier is installed, and the old one is put
        // back at the end. prefs and cache are set here, before build inflates anything, so
        // afterViews and bind can already read them.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        prefs = new RidangoPrefs_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        cache = CacheManager_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        container = ((LinearLayout) hasViews.internalFindViewById(R.id.container));
        departureTime = ((TextView) hasViews.internalFindViewById(R.id.departureTime));
        arrivalTime = ((TextView) hasViews.internalFindViewById(R.id.arrivalTime));
        routeShortName = ((TextView) hasViews.internalFindViewById(R.id.routeShortName));
        tripShortName = ((TextView) hasViews.internalFindViewById(R.id.tripShortName));
        price = ((TextView) hasViews.internalFindViewById(R.id.price));
        status = ((ColoredButton) hasViews.internalFindViewById(R.id.status));
        // Called last because afterViews colours container and price, which must already be
        // assigned above.
        afterViews();
    }

}
