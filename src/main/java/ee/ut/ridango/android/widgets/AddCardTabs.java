/*
 * Two-tab switch between adding a travel card and adding a QR code. A click marks the tapped tab
 * as selected, clears the other tab and posts the matching event on the default EventBus.
 */
package ee.ut.ridango.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.util.events.AddQrEvent;
import ee.ut.ridango.android.util.events.AddTravelCardEvent;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

@EViewGroup(R.layout.widget_tabs_add_card)
public class AddCardTabs extends LinearLayout {

    private EventBus bus;
    @ViewById
    TextView addTravelCard;
    @ViewById
    TextView addQr;

    public AddCardTabs(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @AfterInject
    void afterViews() {
        bus = EventBus.getDefault();
    }

    @Click
    public void addTravelCard() {
        addQr.setSelected(false);
        addTravelCard.setSelected(true);
        bus.post(new AddTravelCardEvent());
    }

    @Click
    public void addQr() {
        addTravelCard.setSelected(false);
        addQr.setSelected(true);
        bus.post(new AddQrEvent());
    }
}
