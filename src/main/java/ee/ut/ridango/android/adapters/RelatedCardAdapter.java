package ee.ut.ridango.android.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import ee.ut.ridango.android.app.models.cards.CardItem;
import ee.ut.ridango.android.app.models.cards.ListItem;
import ee.ut.ridango.android.util.events.CardSelectedEvent;
import ee.ut.ridango.android.util.events.CardSelectedForBuyEvent;
import ee.ut.ridango.android.util.events.DeleteCardEvent;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.greenrobot.eventbus.EventBus;

/**
 * Related cards list of headers, empty-section rows and cards, each item building its own row.
 * Only card rows are enabled. A tap on a card posts CardSelectedForBuyEvent in the chooser mode
 * and CardSelectedEvent otherwise. A long press on a card posts DeleteCardEvent with its card
 * number, which the delete request takes as the card id.
 */
@EBean
public class RelatedCardAdapter extends BaseAdapter {

    /**
     * Models return these ordinals from getViewType, so the order must not change.
     */
    public enum RowType {
        HEADER_ITEM, EMPTY_ITEM, CARD_ITEM
    }

    private final List<ListItem> items = new ArrayList<>();

    @RootContext
    Context context;

    private boolean selectForBuy;

    public RelatedCardAdapter() {
    }

    /**
     * Replaces all contents. A null list empties the adapter.
     */
    public void updateAdapter(List<? extends ListItem> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    /**
     * True while a card is being chosen for a purchase.
     */
    public void setSelectForBuy(boolean selectForBuy) {
        this.selectForBuy = selectForBuy;
    }

    /**
     * Sets the list's click and long-click listeners. Items are read through the list, so the
     * listeners act on what this adapter shows when the list is set to it.
     */
    public void setListView(ListView listView) {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                if (!(item instanceof CardItem)) {
                    return;
                }
                CardItem cardItem = (CardItem) item;
                if (selectForBuy) {
                    EventBus.getDefault().post(new CardSelectedForBuyEvent(cardItem.card));
                } else {
                    EventBus.getDefault().post(new CardSelectedEvent(cardItem.card));
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                // The reservation-code entry ("BRON") is not a stored card and has no number to
                // delete.
                if (!(item instanceof CardItem) || ((CardItem) item).card.cardNr == null) {
                    return false;
                }
                EventBus.getDefault().post(new DeleteCardEvent(((CardItem) item).card.cardNr));
                return true;
            }
        });
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItem(position) instanceof CardItem;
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
