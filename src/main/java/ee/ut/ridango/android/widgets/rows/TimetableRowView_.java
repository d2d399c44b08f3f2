/*
 * Sets up TimetableRowView's injected values, inflates the hour-row layout into it and assigns its
 * container field. The constructor fills prefs, the entry size and the CacheManager, calls
 * afterInject(), and registers the instance on a private notifier. onFinishInflate() inflates once
 * and fires that notifier, so onViewChanged() finds the container. build() runs constructor and
 * inflation together, so bind() can be called on the result.
 */
package ee.ut.ridango.android.widgets.rows;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.storage.CacheManager_;
import ee.ut.ridango.android.storage.RidangoPrefs_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TimetableRowView_
        extends TimetableRowView
        implements HasViews, OnViewChangedListener
{

    /**
     * Ensures the layout is inflated and the notifier fired only on the first onFinishInflate()
     * call.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TimetableRowView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Returns a row with dependencies injected and container assigned; without onFinishInflate(),
     * bind() would have no container to use.
     */
    public static TimetableRowView build(Context context) {
        TimetableRowView_ instance = new TimetableRowView_(context);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * The container is assigned only through the notifier fired here, after the layout's children
     * exist.
     */
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.layout_timetable_hour_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * The statement order matters: timetableEntrySize is assigned before afterInject() runs,
     * because afterInject() builds the cell params from it.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        Resources resources_ = getContext().getResources();
        prefs = new RidangoPrefs_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        timetableEntrySize = resources_.getDimensionPixelSize(R.dimen.timetable_entry_size);
        // The CacheManager comes from CacheManager_.getInstance_, which bind() and
        // createTextEntry() then use for the timezone and UI colour.
        cache = CacheManager_.getInstance_(getContext());
        afterInject();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * container stays null if the layout has no view with that id, and bind() would then fail.
     */
    public void onViewChanged(HasViews hasViews) {
        container = ((LinearLayout) hasViews.internalFindViewById(R.id.container));
    }

}
