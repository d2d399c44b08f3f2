/*
 * Shows a favorite ticket group by its toString text. A tap on the container posts an
 * OpenFragmentBuyTicketsEvent carrying that group on the default EventBus.
 */
package ee.ut.ridango.android.widgets.rows;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.app.models.products.ProductGroup;
import ee.ut.ridango.android.util.events.OpenFragmentBuyTicketsEvent;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

@EViewGroup(R.layout.layout_favorite_item_ticket)
public class FavoriteTicketRow extends RelativeLayout {
    @ViewById
    TextView name;

    /**
     * Set by bind and posted unchanged on a tap. Before bind, it is null.
     */
    private ProductGroup group;

    public FavoriteTicketRow(Context context) {
        super(context);
    }

    public void bind(ProductGroup group) {
        this.group = group;
        // The label depends entirely on the group's toString.
        name.setText(group.toString());
    }

    @Click(R.id.container)
    public void click() {
        EventBus.getDefault().post(new OpenFragmentBuyTicketsEvent(group));
    }
}
