/*
 * Subclass of FragmentBuyIntercityTickets that fills the zone fields from its arguments, restores
 * firstStart and wires the back button before calling afterViews. onCreate makes this fragment's
 * notifier current, so init_ can register the fragment with it. init_ then injects the zones and
 * restores state, all before super.onCreate. onViewCreated fires onViewChanged once the content
 * view exists. The builder stores the zones as Serializable values under START_ZONE_ARG and
 * END_ZONE_ARG, which injectFragmentArguments_ reads back.
 */
package ee.ut.ridango.android.app.views.buy.intercity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.app.models.intercity.IntercityZone;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentBuyIntercityTickets_
    extends FragmentBuyIntercityTickets
    implements HasViews, OnViewChangedListener
{

    /**
     * These keys are shared by the builder setters and injectFragmentArguments_; both sides must
     * use the same key or the zone is lost.
     */
    public final static String START_ZONE_ARG = "startZone";
    public final static String END_ZONE_ARG = "endZone";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // The zone fields are set before any superclass onCreate code runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null outside the view's lifetime; the cast is unchecked.
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_buy_intercity_tickets, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the root view reference is cleared, because this class binds no view fields.
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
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
        View view_headerBackButton = hasViews.internalFindViewById(R.id.headerBackButton);
        if (view_headerBackButton!= null) {
            view_headerBackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FragmentBuyIntercityTickets_.this.onHeaderBackPressed();
                }
            });
        }
        // afterViews runs once the back button is wired, so child-screen setup happens with the
        // view in place.
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            // Keys missing from the bundle leave the field at its current value. A fragment built
            // without zones therefore keeps both as null.
            if (args.containsKey(START_ZONE_ARG)) {
                startZone = ((IntercityZone) args.getSerializable(START_ZONE_ARG));
            }
            if (args.containsKey(END_ZONE_ARG)) {
                endZone = ((IntercityZone) args.getSerializable(END_ZONE_ARG));
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("firstStart", firstStart);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        // getBoolean yields false if the key is absent.
        firstStart = savedInstanceState.getBoolean("firstStart");
    }

    /**
     * The fragment builder for the {@link FragmentBuyIntercityTickets}
     * fragment.
     * <p>
     * Fragment subclass creator for the {@link FragmentBuyIntercityTickets}
     * fragment subclass.
     *
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, FragmentBuyIntercityTickets >
    {


        @Override
        public FragmentBuyIntercityTickets build() {
            FragmentBuyIntercityTickets_ fragment_ = new FragmentBuyIntercityTickets_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ startZone(IntercityZone startZone) {
            // putSerializable requires IntercityZone to be Serializable. A null zone is still
            // stored under the key, so injection later assigns null.
            args.putSerializable(START_ZONE_ARG, startZone);
            return this;
        }

        public FragmentBuilder_ endZone(IntercityZone endZone) {
            args.putSerializable(END_ZONE_ARG, endZone);
            return this;
        }

    }

}
