/*
 * AndroidAnnotations subclass that inflates layout_qrcard_tickets into QRCardTicketsView, creates
 * its RidangoPrefs_, injects the CacheManager instance and binds the four header and list views.
 * The constructor registers this view on its own notifier through init_. onFinishInflate inflates
 * the layout once and fires the notifier, which calls onViewChanged to look the views up. bind
 * must run only after that, because it writes to those views.
 */
package ee.ut.ridango.android.widgets;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.storage.RidangoPrefs_;

public final class QRCardTicketsView_
    extends QRCardTicketsView
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    private boolean alreadyInflated_ = false;
    private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();

    public QRCardTicketsView_(Context context) {
        super(context);
        init_();
    }

    /**
     * The only constructor takes just a Context, so these views are made in code, and build is
     * what triggers inflation and binding.
     */
    public static QRCardTicketsView build(Context context) {
        QRCardTicketsView_ instance = new QRCardTicketsView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.layout_qrcard_tickets, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The previous notifier is restored at the end, so an enclosing view under construction
        // keeps receiving its own registrations.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        prefs = new RidangoPrefs_(getContext());
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        cache = ee.ut.ridango.android.storage.CacheManager_.getInstance_(getContext());
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T)findViewById(id));
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        cardName = ((TextView) hasViews.internalFindViewById(R.id.cardName));
        cardNumber = ((TextView) hasViews.internalFindViewById(R.id.cardNumber));
        qrIcon = ((ImageView) hasViews.internalFindViewById(R.id.qrIcon));
        ticketsLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.ticketsLayout));
    }

}
