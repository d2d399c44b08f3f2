/*
 * Builds a FavoriteStopRow. The constructor registers the row for view-change callbacks. build
 * calls onFinishInflate, which inflates layout_favorite_item_stop once and triggers onViewChanged.
 * onViewChanged sets the name field and routes container taps to click(). Use build so that name
 * is bound before bind calls setText.
 */
package ee.ut.ridango.android.widgets.rows;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import ee.ut.ridango.android.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FavoriteStopRow_
    extends FavoriteStopRow
    implements HasViews, OnViewChangedListener
{

    /**
     * Prevents a second inflate if onFinishInflate is called again after build.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public FavoriteStopRow_(Context context) {
        super(context);
        init_();
    }

    public static FavoriteStopRow build(Context context) {
        FavoriteStopRow_ instance = new FavoriteStopRow_(context);
        // Inflating here binds name. A row made with only the constructor has a null name field.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.layout_favorite_item_stop, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this row's notifier current only while it registers, then restores the earlier
        // one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; a wrong type fails at the assignment.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        name = ((TextView) hasViews.internalFindViewById(R.id.name));
        // Container taps go to click(), which decides between the stored listener and the event
        // bus.
        View view_container = hasViews.internalFindViewById(R.id.container);
        if (view_container!= null) {
            view_container.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FavoriteStopRow_.this.click();
                }

            }
            );
        }
    }

}
