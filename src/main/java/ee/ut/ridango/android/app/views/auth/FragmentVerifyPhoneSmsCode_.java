/*
 * Subclass of FragmentVerifyPhoneSmsCode that reads the phone argument, looks up the presenter,
 * binds the title and number views and wires the back and verify buttons. In onCreate, init_
 * injects the arguments, the presenter and saved state before calling afterInject, so afterInject
 * can hand this view to the presenter. View binding happens in onViewChanged after onViewCreated
 * and ends with afterViews. onVerifySuccess is moved onto the UI thread before the superclass
 * posts its event.
 */
package ee.ut.ridango.android.app.views.auth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.app.presenters.VerifyPhonePresenter_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentVerifyPhoneSmsCode_
    extends FragmentVerifyPhoneSmsCode
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private View contentView_;
    /**
     * The same key that the builder's phone method writes and injectFragmentArguments_ reads.
     */
    public static final String PHONE_ARG = "phone";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While init_ runs, this notifier is the current one, so the listener registered in init_
        // belongs to this instance. The previous notifier is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null until onCreateView and again after onDestroyView.
        return ((contentView_ == null)?null:((T) contentView_ .findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates fragment_verify_phone_sms_code only when the superclass supplies no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_verify_phone_sms_code, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view references are dropped together with the view; onViewChanged binds them again.
        contentView_ = null;
        title = null;
        number = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are injected before afterInject, so phone is already set when it runs.
        injectFragmentArguments_();
        {
            presenter = VerifyPhonePresenter_.getInstance_(getActivity());
        }
        restoreSavedInstanceState_(savedInstanceState);
        // Runs last, after presenter has been assigned, since afterInject calls presenter.setView.
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged through this instance's notifier.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentVerifyPhoneSmsCode_.FragmentBuilder_ builder() {
        return new FragmentVerifyPhoneSmsCode_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        title = ((TextView) hasViews.internalFindViewById(R.id.title));
        number = ((EditText) hasViews.internalFindViewById(R.id.number));
        View view_headerBackButton = hasViews.internalFindViewById(R.id.headerBackButton);
        View view_verify = hasViews.internalFindViewById(R.id.verify);
        // Click handlers are attached only for ids found in the layout.
        if (view_headerBackButton!= null) {
            view_headerBackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onHeaderBackPressed();
                }
            });
        }
        if (view_verify!= null) {
            view_verify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    verify();
                }
            });
        }
        // Only afterViews is called here; afterInject already ran in onCreate.
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // With no arguments, or no phone key, phone keeps its previous value, which is null on a
        // fresh instance.
        if (args!= null) {
            if (args.containsKey("phone")) {
                phone = args.getString("phone");
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the inherited firstStart flag under the key that restoreSavedInstanceState_ reads
        // back.
        outState.putBoolean("firstStart", firstStart);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // A null bundle is a fresh start with nothing to restore.
        if (savedInstanceState == null) {
            return ;
        }
        firstStart = savedInstanceState.getBoolean("firstStart");
    }

    @Override
    public void onVerifySuccess() {
        // Hands the superclass onVerifySuccess to UiThreadExecutor with zero delay, so the event
        // is posted from the UI thread whichever thread the presenter calls from.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                FragmentVerifyPhoneSmsCode_.super.onVerifySuccess();
            }
        }, 0L);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentVerifyPhoneSmsCode_.FragmentBuilder_, FragmentVerifyPhoneSmsCode>
    {


        @Override
        public FragmentVerifyPhoneSmsCode build() {
            FragmentVerifyPhoneSmsCode_ fragment_ = new FragmentVerifyPhoneSmsCode_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Stores the number under the phone key, which the built fragment reads in
         * injectFragmentArguments_.
         */
        public FragmentVerifyPhoneSmsCode_.FragmentBuilder_ phone(String phone) {
            args.putString("phone", phone);
            return this;
        }
    }

}
