/*
 * Subclass of FragmentPersonalizeCard that supplies its injection and view binding. onCreate fills
 * prefs, the card argument, the presenter and the saved firstStart flag, then calls afterInject,
 * all before the parent's onCreate runs. Once the view exists, onViewCreated fires this fragment's
 * own OnViewChangedNotifier, whose onViewChanged looks up the input fields, wires the back and
 * personalize buttons and then calls removeBeneficiaryCheckboxIfNeeded. onDestroyView clears every
 * bound view, and builder() puts the card into the fragment arguments under CARD_ARG.
 */
package ee.ut.ridango.android.app.views.cards;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.app.models.cards.RelatedCard;
import ee.ut.ridango.android.app.presenters.PersonalizeRelatedCardPresenter_;
import ee.ut.ridango.android.storage.RidangoPrefs_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentPersonalizeCard_
    extends FragmentPersonalizeCard
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; onCreate makes it the static current notifier only while init_
     * registers this fragment as its listener.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view from onCreateView; it is null before that call and after onDestroyView, and
     * internalFindViewById returns null in those windows.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the notifier in before init_ makes registerOnViewChangedListener(this) attach
        // to this fragment's notifier, and putting the previous one back afterwards leaves any
        // outer component's registration untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the injected fields and the card argument are
        // already set when the parent's onCreate sees them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static final String CARD_ARG = "card";

    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    })
    @Override
    public<T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        // The cast is unchecked, so if the id's view does not match the caller's type, the
        // ClassCastException appears where the result is assigned.
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's onCreateView gets the first chance; only when it returns no view is
        // fragment_personalize_card inflated, with attachToRoot false because the fragment manager
        // adds the view to the container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_personalize_card, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these means the fragment holds no old views between onDestroyView and the next
        // onCreateView; onViewChanged binds them again then.
        contentView_ = null;
        this.ssid = null;
        this.idCardNr = null;
        this.beneficialCheck = null;
        this.idBeneficiaryCheckboxLabel = null;
    }

    /**
     * Order matters: prefs, arguments, presenter and restored state are all set before
     * afterInject, so afterInject can read card, prefs, presenter and firstStart.
     */
    private void init_(Bundle savedInstanceState) {
        this.prefs = new RidangoPrefs_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        this.presenter = PersonalizeRelatedCardPresenter_.getInstance_(getActivity());
        restoreSavedInstanceState_(savedInstanceState);
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged after the parent's onViewCreated, so the bindings run once the tree
        // returned by onCreateView is in place.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentPersonalizeCard_.FragmentBuilder_ builder() {
        return new FragmentPersonalizeCard_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each of these is null if the layout lacks the id; the click wiring below checks for
        // null, these plain assignments do not.
        ssid = ((EditText) hasViews.internalFindViewById(R.id.ssid));
        idCardNr = ((EditText) hasViews.internalFindViewById(R.id.idCardNr));
        beneficialCheck = ((CheckBox) hasViews.internalFindViewById(R.id.beneficialCheck));
        idBeneficiaryCheckboxLabel = ((TextView) hasViews.internalFindViewById(R.id.idBeneficiaryCheckboxLabel));
        {
            View view = hasViews.internalFindViewById(R.id.headerBackButton);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        FragmentPersonalizeCard_.this.onHeaderBackPressed();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.buttonPersonalizeCard);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        FragmentPersonalizeCard_.this.personalize();
                    }

                }
                );
            }
        }
        // Called last, after all four fields are bound, so it can act on beneficialCheck and its
        // label.
        removeBeneficiaryCheckboxIfNeeded();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ !=null) {
            if (args_.containsKey(CARD_ARG)) {
                // card is only set when the key exists; otherwise it keeps its current value,
                // which is null on a fresh instance.
                card = ((RelatedCard) args_.getSerializable(CARD_ARG));
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written after the parent's state under the key firstStart; restoreSavedInstanceState_
        // reads it back in the next onCreate.
        outState.putBoolean("firstStart", firstStart);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        // getBoolean yields false if the key is absent from the bundle.
        firstStart = savedInstanceState.getBoolean("firstStart");
    }

    @Override
    public void success() {
        // Runs the parent's success() on the main thread through UiThreadExecutor with no delay,
        // so callers on other threads may invoke it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FragmentPersonalizeCard_.super.success();
            }

        }
        , 0);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentPersonalizeCard_.FragmentBuilder_, FragmentPersonalizeCard>
    {


        @Override
        public FragmentPersonalizeCard build() {
            // Arguments are attached before the fragment is returned, so the card is restored
            // along with the arguments when Android recreates the fragment.
            FragmentPersonalizeCard_ fragment_ = new FragmentPersonalizeCard_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentPersonalizeCard_.FragmentBuilder_ card(RelatedCard card) {
            // Example: builder().card(c).build() yields a fragment whose arguments map "card" to
            // c, and injectFragmentArguments_ reads it back in onCreate.
            args.putSerializable(CARD_ARG, card);
            return this;
        }

    }

}
