/*
 * Inflates the location-query row layout into LocationQueryRowView and assigns its container,
 * iconView and locationName fields. Each constructor registers the instance on a private notifier.
 * onFinishInflate() inflates the layout once and fires that notifier, which calls onViewChanged()
 * to look up the children by id. The two build() factories pair a constructor with
 * onFinishInflate(). The AttributeSet variants pass the attributes on to the RelativeLayout
 * constructor.
 */
package ee.ut.ridango.android.widgets.rows;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ee.ut.ridango.android.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LocationQueryRowView_
        extends LocationQueryRowView
        implements HasViews, OnViewChangedListener
{


    /**
     * Prevents a second inflation: after the first onFinishInflate(), later calls only reach
     * super.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


    public LocationQueryRowView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Used when the view is created with XML attributes. Registration happens here just as in the
     * single-argument constructor, so both creation paths fill the fields.
     */
    public LocationQueryRowView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static LocationQueryRowView build(Context context) {
        LocationQueryRowView_ instance = new LocationQueryRowView_(context);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Same as the context-only factory, but passes the attributes to the constructor before
     * onFinishInflate() runs.
     */
    public static LocationQueryRowView build(Context context, AttributeSet attrs) {
        LocationQueryRowView_ instance = new LocationQueryRowView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * The layout is inflated with this view as parent, so its children become direct children of
     * this RelativeLayout. The notifier fires only after they exist.
     */
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.layout_location_query_row_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The swap makes the static registration land on this instance's notifier. Restoring the
        // previous notifier afterwards leaves any outer registration untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * Each field stays null if its id is absent from the inflated layout.
     */
    public void onViewChanged(HasViews hasViews) {
        container = ((RelativeLayout) hasViews.internalFindViewById(R.id.container));
        iconView = ((ImageView) hasViews.internalFindViewById(R.id.iconView));
        locationName = ((TextView) hasViews.internalFindViewById(R.id.locationName));
    }

}
