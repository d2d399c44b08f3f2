package ee.ut.ridango.android.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import ee.ut.ridango.android.app.models.cards.ListItem;
import ee.ut.ridango.android.app.models.shoppingcart.ShoppingCartTicketFooterItem;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Shopping cart list of card headers and tickets, each item building its own row, with an optional
 * payment fee footer as the last row.
 */
@EBean
public class TicketAdapter extends BaseAdapter {

    /**
     * Models return these ordinals from getViewType, so the order must not change.
     */
    public enum RowType {
        HEADER_ITEM, TICKET_ITEM, FOOTER_ITEM
    }

    private final List<ListItem> items = new ArrayList<>();

    /**
     * Null while no fee is shown. It stays across updateAdapter calls.
     */
    private ShoppingCartTicketFooterItem footerItem;

    @RootContext
    Context context;

    public TicketAdapter() {
    }

    /**
     * Replaces the headers and tickets. A null list leaves only the footer, if any.
     */
    public void updateAdapter(List<ListItem> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    /**
     * Shows the fee, already formatted, in the footer row, replacing any earlier fee.
     */
    public void showPaymentFee(String formattedFee) {
        footerItem = new ShoppingCartTicketFooterItem(formattedFee);
        notifyDataSetChanged();
    }

    public void hidePaymentFee() {
        if (footerItem != null) {
            footerItem = null;
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        return getItem(position).getView(context, convertView);
    }

    @Override
    public int getViewTypeCount() {
        return RowType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getViewType();
    }

    @Override
    public int getCount() {
        return items.size() + (footerItem != null ? 1 : 0);
    }

    @Override
    public ListItem getItem(int position) {
        if (position == items.size()) {
            return footerItem;
        }
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
