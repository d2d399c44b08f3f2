/*
 * FragmentPasswordRecovery subclass that supplies its presenter and toast helper, binds its four
 * views and wires the header-back and change-password buttons. onCreate swaps in this instance's
 * notifier while init_ registers the fragment, fills the helpers and restores firstStart from the
 * saved bundle. Once onViewCreated runs, the notifier calls onViewChanged, which binds the fields,
 * sets the listeners and calls afterViews to set the title.
 */
package ee.ut.ridango.android.app.views.auth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.app.presenters.AuthPresenter_;
import ee.ut.ridango.android.util.utils.ToastDisplayer_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentPasswordRecovery_
    extends FragmentPasswordRecovery
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ runs while this notifier is current, so registerOnViewChangedListener attaches
        // this fragment to it. Restoring the previous notifier afterwards keeps it from picking up
        // later registrations.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null before onCreateView or after onDestroyView, so lookups at those times return no
        // view.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The recovery layout is inflated only when the base class supplies no view. attachToRoot
        // is false because the fragment manager adds the returned view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_password_recovery, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // All four view fields are cleared so the old hierarchy can be released while the fragment
        // object stays alive.
        contentView_ = null;
        title = null;
        verificationCode = null;
        password = null;
        password2 = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        toastDisplayer = ToastDisplayer_.getInstance_(getActivity());
        presenter = AuthPresenter_.getInstance_(getActivity());
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentPasswordRecovery_.FragmentBuilder_ builder() {
        return new FragmentPasswordRecovery_.FragmentBuilder_();
    }

    /**
     * Binds title, verificationCode, password and password2 before afterViews, which writes to
     * title. A button id absent from the layout leaves that button without a listener.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        title = ((TextView) hasViews.internalFindViewById(R.id.title));
        verificationCode = ((EditText) hasViews.internalFindViewById(R.id.verificationCode));
        password = ((EditText) hasViews.internalFindViewById(R.id.password));
        password2 = ((EditText) hasViews.internalFindViewById(R.id.password2));
        View view_headerBackButton = hasViews.internalFindViewById(R.id.headerBackButton);
        View view_changePasswordButton = hasViews.internalFindViewById(R.id.changePasswordButton);
        if (view_headerBackButton!= null) {
            view_headerBackButton.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentPasswordRecovery_.this.onHeaderBackPressed();
                }

            }
            );
        }
        if (view_changePasswordButton!= null) {
            view_changePasswordButton.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentPasswordRecovery_ .this.onPwdChangeClick();
                }

            }
            );
        }
        afterViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only firstStart is saved; this class does not keep the entered code or passwords.
        outState.putBoolean("firstStart", firstStart);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            // Nothing to restore on a first creation.
            return ;
        }
        firstStart = savedInstanceState.getBoolean("firstStart");
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentPasswordRecovery_.FragmentBuilder_, FragmentPasswordRecovery>
    {


        @Override
        public FragmentPasswordRecovery build() {
            // The builder's args bundle becomes the new fragment's arguments.
            FragmentPasswordRecovery_ fragment_ = new FragmentPasswordRecovery_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
