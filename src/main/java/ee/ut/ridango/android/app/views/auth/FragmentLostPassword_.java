/*
 * FragmentLostPassword subclass that fills its helper fields, looks up its views and wires its two
 * buttons. onCreate puts this instance's notifier in place while init_ registers the fragment and
 * creates the presenter and toast helper, then runs the base onCreate, which registers on
 * EventBus. onViewCreated fires the notifier, so onViewChanged binds email and title, attaches the
 * header-back and request-password listeners and then calls afterViews. Only firstStart goes into
 * saved state; this class does not store the typed email.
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

public final class FragmentLostPassword_
    extends FragmentLostPassword
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored after super.onCreate, so the listener registration in
        // init_ reaches only this instance's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null before the layout is inflated or after onDestroyView.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates fragment_lost_password only if the base class returned no view; attachToRoot is
        // false because the fragment manager attaches it.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_lost_password, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // View references are cleared so the destroyed views are not held while the fragment
        // object survives.
        contentView_ = null;
        email = null;
        title = null;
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

    public static FragmentLostPassword_.FragmentBuilder_ builder() {
        return new FragmentLostPassword_.FragmentBuilder_();
    }

    /**
     * An id missing from the layout gives null and its listener is skipped. afterViews comes last
     * because it writes to title.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        email = ((EditText) hasViews.internalFindViewById(R.id.email));
        title = ((TextView) hasViews.internalFindViewById(R.id.title));
        View view_headerBackButton = hasViews.internalFindViewById(R.id.headerBackButton);
        View view_requestPasswordButton = hasViews.internalFindViewById(R.id.requestPasswordButton);
        if (view_headerBackButton!= null) {
            view_headerBackButton.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentLostPassword_.this.onHeaderBackPressed();
                }

            }
            );
        }
        if (view_requestPasswordButton!= null) {
            view_requestPasswordButton.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentLostPassword_ .this.onRequestNewPasswordClick();
                }

            }
            );
        }
        afterViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Paired with restoreSavedInstanceState_, which reads the same firstStart key.
        outState.putBoolean("firstStart", firstStart);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // With no saved bundle, firstStart keeps its current value.
        if (savedInstanceState == null) {
            return ;
        }
        firstStart = savedInstanceState.getBoolean("firstStart");
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentLostPassword_.FragmentBuilder_, FragmentLostPassword>
    {


        @Override
        public FragmentLostPassword build() {
            // Applies the builder's collected arguments to a new instance.
            FragmentLostPassword_ fragment_ = new FragmentLostPassword_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
