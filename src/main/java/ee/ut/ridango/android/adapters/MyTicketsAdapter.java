package ee.ut.ridango.android.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import ee.ut.ridango.android.app.models.cards.ListItem;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * My tickets list of section headers, card ticket rows and QR ticket rows, each item building its
 * own row.
 */
@EBean
public class MyTicketsAdapter extends BaseAdapter {

    /**
     * Models return these ordinals from getViewType, so the order must not change.
     */
    public enum RowType {
        HEADER_ITEM, CARD_TICKETS_ITEM, QR_TICKETS_ITEM
    }

    private final List<ListItem> items = new ArrayList<>();

    @RootContext
    Context context;

    public MyTicketsAdapter() {
    }

    /**
     * Replaces all contents. A null list empties the adapter.
     */
    public void updateAdapter(List<ListItem> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        notifyDataSetChanged();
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
        return items.size();
    }

    @Override
    public ListItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
