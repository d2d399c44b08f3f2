/*
 * Subclass of DatePicker that inflates widget_datepicker into itself once and then binds the date
 * TextView field. init_ registers this view as a listener on its own notifier. The first call to
 * onFinishInflate inflates the layout and notifies, which runs onViewChanged to look up R.id.date.
 * build() creates an instance from code and runs that same step directly.
 */
package ee.ut.ridango.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import ee.ut.ridango.android.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DatePicker_
    extends DatePicker
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public DatePicker_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static DatePicker build(Context context, AttributeSet attrs) {
        DatePicker_ instance = new DatePicker_(context, attrs);
        // Inflating from code does not trigger onFinishInflate, so build calls it to inflate the
        // layout and bind the field.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag stops a second inflation when onFinishInflate runs twice, for example after
        // build.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.widget_datepicker, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        date = ((TextView) hasViews.internalFindViewById(R.id.date));
    }

}
