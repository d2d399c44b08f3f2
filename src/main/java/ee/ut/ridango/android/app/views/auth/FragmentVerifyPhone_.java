/*
 * Subclass of FragmentVerifyPhone that looks up the presenter and PhoneUtil beans in onCreate,
 * binds the four view fields after onViewCreated, and wires the back and verify buttons. Here
 * afterInject is called from onViewChanged, just before afterViews, so presenter.setView and the
 * spinner setup repeat for every new view. onVerifySuccess is handed to the UI thread before the
 * superclass posts its event.
 */
package ee.ut.ridango.android.app.views.auth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.app.presenters.VerifyPhonePresenter_;
import ee.ut.ridango.android.util.PhoneUtil_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentVerifyPhone_
    extends FragmentVerifyPhone
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this notifier current while init_ registers the listener, then restores the
        // previous notifier once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null outside the span between onCreateView and onDestroyView.
        return ((contentView_ == null)?null:((T) contentView_ .findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates fragment_verify_phone only when the superclass supplies no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_verify_phone, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only view references are cleared; currentCode and sentNumber stay set across view
        // recreation.
        contentView_ = null;
        title = null;
        number = null;
        countryCodeSpinner = null;
        countryCodeText = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        presenter = VerifyPhonePresenter_.getInstance_(getActivity());
        // phoneUtil has to be set here, before afterInject builds the spinner from its codes list.
        phoneUtil = PhoneUtil_.getInstance_(getActivity());
        // Saved state is restored after both beans are assigned.
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged through this instance's notifier, after the base class has
        // handled onViewCreated.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentVerifyPhone_.FragmentBuilder_ builder() {
        return new FragmentVerifyPhone_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        title = ((TextView) hasViews.internalFindViewById(R.id.title));
        number = ((EditText) hasViews.internalFindViewById(R.id.number));
        // The spinner and countryCodeText must be bound before afterInject, which sets the adapter
        // and whose listener writes to countryCodeText.
        countryCodeSpinner = ((Spinner) hasViews.internalFindViewById(R.id.countryCodeSpinner));
        countryCodeText = ((TextView) hasViews.internalFindViewById(R.id.countryCodeText));
        View view_headerBackButton = hasViews.internalFindViewById(R.id.headerBackButton);
        View view_verify = hasViews.internalFindViewById(R.id.verify);
        if (view_headerBackButton!= null) {
            view_headerBackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onHeaderBackPressed();
                }
            });
        }
        // The verify handler is attached only if the button exists in the layout.
        if (view_verify!= null) {
            view_verify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    verify();
                }
            });
        }
        // The order matters: afterInject registers the view and builds the spinner, then
        // afterViews sets the title.
        afterInject();
        afterViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the inherited firstStart flag under the key that restoreSavedInstanceState_ reads.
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
        // Posts the superclass onVerifySuccess to the UI thread with zero delay, so it runs there
        // whichever thread the presenter calls from.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                FragmentVerifyPhone_.super.onVerifySuccess();
            }
        }, 0L);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentVerifyPhone_.FragmentBuilder_, FragmentVerifyPhone>
    {


        @Override
        public FragmentVerifyPhone build() {
            // This builder has no argument setters, so args carries no keys of its own.
            FragmentVerifyPhone_ fragment_ = new FragmentVerifyPhone_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
