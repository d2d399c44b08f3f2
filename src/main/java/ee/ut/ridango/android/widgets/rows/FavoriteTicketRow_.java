/*
 * Builds a FavoriteTicketRow. The constructor registers the row for view-change callbacks. build
 * calls onFinishInflate, which inflates layout_favorite_item_ticket once and triggers
 * onViewChanged. onViewChanged binds the name view and wires container taps to click(). Only rows
 * created through build have name set before bind.
 */
package ee.ut.ridango.android.widgets.rows;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import ee.ut.ridango.android.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FavoriteTicketRow_
    extends FavoriteTicketRow
    implements HasViews, OnViewChangedListener
{

    /**
     * Stops the layout from being inflated again when onFinishInflate runs after build.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public FavoriteTicketRow_(Context context) {
        super(context);
        init_();
    }

    public static FavoriteTicketRow build(Context context) {
        FavoriteTicketRow_ instance = new FavoriteTicketRow_(context);
        instance.onFinishInflate();
        // Without this call nothing is inflated, and bind would fail on a null name.
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.layout_favorite_item_ticket, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // This instance's notifier is current only during registration, and the earlier one is
        // restored at the end.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; a mismatched view type fails where it is assigned.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        name = ((TextView) hasViews.internalFindViewById(R.id.name));
        // If the layout has no container id, no listener is attached and taps are ignored.
        View view_container = hasViews.internalFindViewById(R.id.container);
        if (view_container!= null) {
            view_container.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FavoriteTicketRow_.this.click();
                }

            }
            );
        }
    }

}
