/*
 * Builds a FavoriteIntercityRouteRow. The constructor registers the row for view-change callbacks.
 * build calls onFinishInflate, which inflates layout_favorite_item_intercity_route once and
 * triggers onViewChanged. onViewChanged binds the name text view and routes container taps to
 * click(). Rows should be created through build so that name is set before bind.
 */
package ee.ut.ridango.android.widgets.rows;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import ee.ut.ridango.android.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FavoriteIntercityRouteRow_
    extends FavoriteIntercityRouteRow
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first inflate, so later calls to onFinishInflate skip inflating.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public FavoriteIntercityRouteRow_(Context context) {
        super(context);
        init_();
    }

    public static FavoriteIntercityRouteRow build(Context context) {
        FavoriteIntercityRouteRow_ instance = new FavoriteIntercityRouteRow_(context);
        // This call inflates the layout and binds name. Without it, bind would fail on a null
        // view.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.layout_favorite_item_intercity_route, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // This instance's notifier is current only while it registers, and the earlier one is put
        // back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast. A type mismatch surfaces where the result is assigned.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        name = ((TextView) hasViews.internalFindViewById(R.id.name));
        // The container, not the row, gets the platform listener, because this class overrides
        // setOnClickListener to store the listener instead.
        View view_container = hasViews.internalFindViewById(R.id.container);
        if (view_container!= null) {
            view_container.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FavoriteIntercityRouteRow_.this.click();
                }

            }
            );
        }
    }

}
