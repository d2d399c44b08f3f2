/*
 * Binds FragmentTicketDetails to its layout and lifecycle. onCreate creates the prefs, injects the
 * cache and restores firstStart before the parent runs. onCreateView keeps the root view, and
 * onViewCreated triggers onViewChanged, which looks up the five views, hooks the back button and
 * calls afterViews to fill the screen. onDestroyView drops the view references, and the builder
 * creates this subclass with the collected arguments.
 */
package ee.ut.ridango.android.app.views.mytickets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.storage.CacheManager_;
import ee.ut.ridango.android.storage.RidangoPrefs_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentTicketDetails_
    extends FragmentTicketDetails
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap routes the registration in init_ to this fragment's own notifier and
        // restores the previous one afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null while no root view exists, which leaves the bound fields null.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflates fragment_ticket_details when the parent provides no view; attachToRoot is
            // false because the fragment manager attaches the view itself.
            contentView_ = inflater.inflate(R.layout.fragment_ticket_details, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Bound views are released here and bound again on the next onViewChanged.
        contentView_ = null;
        title = null;
        imageView = null;
        container = null;
        externalCodeText = null;
        textValidateQR = null;
    }

    private void init_(Bundle savedInstanceState) {
        // prefs is a new instance for each fragment, built from the hosting activity.
        prefs = new RidangoPrefs_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        cache = CacheManager_.getInstance_(getActivity());
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        title = ((TextView) hasViews.internalFindViewById(R.id.title));
        imageView = ((ImageView) hasViews.internalFindViewById(R.id.imageView));
        container = ((LinearLayout) hasViews.internalFindViewById(R.id.container));
        externalCodeText = ((TextView) hasViews.internalFindViewById(R.id.externalCodeText));
        textValidateQR = ((TextView) hasViews.internalFindViewById(R.id.textValidateQR));
        // The back button only gets a click handler and is not kept in a field; it is skipped if
        // the layout lacks it.
        View view_headerBackButton = hasViews.internalFindViewById(R.id.headerBackButton);
        if (view_headerBackButton!= null) {
            view_headerBackButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentTicketDetails_.this.onHeaderBackPressed();
                }

            });
        }
        // afterViews runs only once every field above is set, and it still returns early when no
        // ticket was set.
        afterViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only firstStart is saved here and read back in restoreSavedInstanceState_.
        outState.putBoolean("firstStart", firstStart);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        firstStart = savedInstanceState.getBoolean("firstStart");
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentTicketDetails_.FragmentBuilder_, FragmentTicketDetails>
    {


        @Override
        public FragmentTicketDetails build() {
            FragmentTicketDetails_ fragment_ = new FragmentTicketDetails_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
