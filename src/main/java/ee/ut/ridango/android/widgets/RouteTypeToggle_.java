/*
 * Subclass of RouteTypeToggle that sets the gray and cache fields when constructed, then binds the
 * two icons and their click handlers after inflation. init_ runs in the constructor and registers
 * this view on its own notifier. onFinishInflate inflates widget_route_type_toggle once and
 * triggers onViewChanged. onViewChanged looks up bus and train, routes their clicks to selectBus
 * and selectTrain, and only then calls afterViews.
 */
package ee.ut.ridango.android.widgets;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.storage.CacheManager_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RouteTypeToggle_
    extends RouteTypeToggle
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps the layout from being inflated twice when build has already called onFinishInflate.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public RouteTypeToggle_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static RouteTypeToggle build(Context context, AttributeSet attrs) {
        RouteTypeToggle_ instance = new RouteTypeToggle_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.widget_route_type_toggle, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Installs this instance's notifier, keeping the previous one so it can be restored at the
        // end of init_.
        OnViewChangedNotifier onViewChangedNotifier_ = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // gray and cache must be set here, before inflation, because afterViews calls selectBus,
        // which reads both.
        gray = ContextCompat.getColor(getContext(), R.color.light_gray);
        cache = CacheManager_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        bus = ((ImageView) hasViews.internalFindViewById(R.id.bus));
        train = ((ImageView) hasViews.internalFindViewById(R.id.train));
        // A missing view leaves its field null and gets no click handler.
        if (bus!= null) {
            bus.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    RouteTypeToggle_.this.selectBus();
                }

            }
            );
        }
        if (train!= null) {
            train.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    RouteTypeToggle_.this.selectTrain();
                }

            }
            );
        }
        // Runs last so selectBus finds both ImageViews already assigned.
        afterViews();
    }

}
