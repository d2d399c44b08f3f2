/*
 * Builds and wires up a trip departure row view. The constructor runs init_, which sets up prefs
 * and cache and registers this view as a listener on its own notifier. onFinishInflate then
 * inflates the row layout once and fires that notifier, so onViewChanged binds the child views and
 * the container click. build is for rows created in code, where nothing else calls
 * onFinishInflate.
 */
package ee.ut.ridango.android.widgets.rows;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.storage.CacheManager_;
import ee.ut.ridango.android.storage.RidangoPrefs_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TripDepartureRowView_
    extends TripDepartureRowView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps the layout from being inflated twice when onFinishInflate is called by build and again
     * later.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TripDepartureRowView_(Context context) {
        super(context);
        init_();
    }

    public static TripDepartureRowView build(Context context) {
        TripDepartureRowView_ instance = new TripDepartureRowView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.layout_trip_departure_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to whichever notifier is current, so this view's notifier is swapped
        // in first and the previous one restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        prefs = new RidangoPrefs_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        cache = CacheManager_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Unchecked cast: a wrong T fails with ClassCastException where the result is used.
     */
    public <T extends android.view.View> T internalFindViewById(int id) {
        return ((T)(findViewById(id)));
    }

    public void onViewChanged(HasViews hasViews) {
        name = ((TextView) hasViews.internalFindViewById(R.id.name));
        time = ((TextView) hasViews.internalFindViewById(R.id.time));
        lineStart = hasViews.internalFindViewById(R.id.lineStart);
        lineEnd = hasViews.internalFindViewById(R.id.lineEnd);
        bigCircle = hasViews.internalFindViewById(R.id.bigCircle);
        redCircle = hasViews.internalFindViewById(R.id.redCircle);
        View container = hasViews.internalFindViewById(R.id.container);
        // Layouts without a container view get no click handling.
        if (container!= null) {
            container.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    TripDepartureRowView_.this.onClick();
                }

            }
            );
        }
    }

}
