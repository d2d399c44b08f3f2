/*
 * Builds an IntercitySelectProductRowView. The constructor creates the prefs and registers for
 * view-change callbacks. build calls onFinishInflate, which inflates
 * layout_intercity_select_product once and triggers onViewChanged. onViewChanged binds the name,
 * amount and price text views and the add and remove ColoredButtons, and wires their taps to add()
 * and remove(). Rows must come from build so that prefs and the views are set before bind runs.
 */
package ee.ut.ridango.android.widgets.rows;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.storage.RidangoPrefs_;
import ee.ut.ridango.android.widgets.ColoredButton;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IntercitySelectProductRowView_
    extends IntercitySelectProductRowView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first inflate. A later call to onFinishInflate goes straight to the superclass.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public IntercitySelectProductRowView_(Context context) {
        super(context);
        init_();
    }

    public static IntercitySelectProductRowView build(Context context) {
        IntercitySelectProductRowView_ instance = new IntercitySelectProductRowView_(context);
        // This call inflates the layout and binds the views and buttons. Without it, bind fails on
        // null fields.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.layout_intercity_select_product, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // This instance's notifier is current only while prefs is created and the row registers;
        // the earlier one is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        prefs = new RidangoPrefs_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast. A view at add or remove that is not a ColoredButton fails here at the
        // assignment.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        name = ((TextView) hasViews.internalFindViewById(R.id.name));
        amount = ((TextView) hasViews.internalFindViewById(R.id.amount));
        price = ((TextView) hasViews.internalFindViewById(R.id.price));
        // The field names differ from the ids: addBtn is found by R.id.add and removeBtn by
        // R.id.remove.
        addBtn = ((ColoredButton) hasViews.internalFindViewById(R.id.add));
        removeBtn = ((ColoredButton) hasViews.internalFindViewById(R.id.remove));
        // Each button gets its own listener. A missing button id leaves that action without a
        // listener, and the other button still works.
        if (addBtn!= null) {
            addBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    IntercitySelectProductRowView_.this.add();
                }

            }
            );
        }
        // Remove taps call remove(), which changes the product and refreshes the row like add()
        // does.
        if (removeBtn!= null) {
            removeBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    IntercitySelectProductRowView_.this.remove();
                }

            }
            );
        }
    }

}
