/*
 * Subclass of FragmentAddTravelCard that inflates fragment_add_travelcard, sets the cache bean and
 * binds the five views. onCreate runs init_, which registers with this instance's notifier and
 * fetches the cache. onViewCreated then fires that notifier, and its onViewChanged binds the views
 * and calls afterViews. The public fields the parent reads are therefore null until the child view
 * is created, and null again after onDestroyView.
 */
package ee.ut.ridango.android.app.views.cards;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.storage.CacheManager_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentAddTravelCard_
    extends FragmentAddTravelCard
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current while init_ registers with it, then restores the
        // previous notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // With no root view, lookups return null instead of throwing.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated unattached, because the fragment manager adds it to the
        // container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_add_travelcard, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the view references here avoids holding a destroyed view hierarchy;
        // onViewChanged fills them again if the view is recreated.
        contentView_ = null;
        cardName = null;
        cardNr = null;
        pinCodeLabel = null;
        pinContainer = null;
        pin = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The cache is set in onCreate, before any view exists, so afterViews can query the
        // region.
        cache = CacheManager_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentAddTravelCard_.FragmentBuilder_ builder() {
        return new FragmentAddTravelCard_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        cardName = ((TextView) hasViews.internalFindViewById(R.id.cardName));
        cardNr = ((TextView) hasViews.internalFindViewById(R.id.cardNr));
        pinCodeLabel = ((TextView) hasViews.internalFindViewById(R.id.pinCodeLabel));
        pinContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.pinContainer));
        pin = ((EditText) hasViews.internalFindViewById(R.id.pin));
        // afterViews runs only after all five views are bound, because it uses pinContainer and
        // pinCodeLabel.
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentAddTravelCard_.FragmentBuilder_, FragmentAddTravelCard>
    {


        @Override
        public FragmentAddTravelCard build() {
            FragmentAddTravelCard_ fragment_ = new FragmentAddTravelCard_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
