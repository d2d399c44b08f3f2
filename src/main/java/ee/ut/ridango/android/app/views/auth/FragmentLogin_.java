/*
 * FragmentLogin subclass that supplies the wiring its annotations ask for: it fills the helper
 * fields, finds the views, attaches click listeners and saves state. In onCreate it installs its
 * own OnViewChangedNotifier while init_ registers this fragment, creates toastDisplayer and
 * presenter, and restores state. Once the layout exists, onViewCreated fires the notifier, which
 * calls onViewChanged to bind the views and finally run afterViews. onDestroyView drops the view
 * references, and FragmentBuilder_ creates instances carrying arguments.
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

public final class FragmentLogin_
    extends FragmentLogin
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    /**
     * Notifier owned by this instance. Its only listener is this fragment, and it is fired from
     * onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this instance's notifier the current one and returns the previous
        // one, so the registerOnViewChangedListener call in init_ attaches here; the previous
        // notifier is put back afterwards. init_ runs before super.onCreate so the presenter, the
        // toast helper and the restored termsErrorToken are set before FragmentLogin.onCreate
        // registers on EventBus.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, so lookups made at those times
        // give null views.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The base class may supply a view. Only when it returns null is the login layout
        // inflated, with attachToRoot false because the fragment manager adds the returned view
        // itself.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_login, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the view fields lets the old view hierarchy be released while the fragment
        // instance lives on, for example on the back stack.
        contentView_ = null;
        email = null;
        password = null;
        title = null;
        content = null;
        progress = null;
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

    public static FragmentLogin_.FragmentBuilder_ builder() {
        return new FragmentLogin_.FragmentBuilder_();
    }

    /**
     * Binds the five view fields and the four click listeners by id; a button missing from the
     * layout gets no listener. afterViews is called last because it reads title, progress and
     * content, which must be bound first.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        email = ((EditText) hasViews.internalFindViewById(R.id.email));
        password = ((EditText) hasViews.internalFindViewById(R.id.password));
        title = ((TextView) hasViews.internalFindViewById(R.id.title));
        content = ((View) hasViews.internalFindViewById(R.id.content));
        progress = ((View) hasViews.internalFindViewById(R.id.progress));
        View view_headerBackButton = hasViews.internalFindViewById(R.id.headerBackButton);
        View view_loginButton = hasViews.internalFindViewById(R.id.loginButton);
        View view_lostPasswordButton = hasViews.internalFindViewById(R.id.lostPasswordButton);
        View view_registerButton = hasViews.internalFindViewById(R.id.registerButton);
        if (view_headerBackButton!= null) {
            view_headerBackButton.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentLogin_.this.onHeaderBackPressed();
                }

            }
            );
        }
        if (view_loginButton!= null) {
            view_loginButton.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentLogin_ .this.onLoginButtonClick();
                }

            }
            );
        }
        if (view_lostPasswordButton!= null) {
            view_lostPasswordButton.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentLogin_ .this.onLostPassword();
                }

            }
            );
        }
        if (view_registerButton!= null) {
            view_registerButton.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentLogin_ .this.onRegisterButtonClick();
                }

            }
            );
        }
        afterViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // firstStart is a base-class field. Saving it with termsErrorToken lets
        // restoreSavedInstanceState_ bring both back when the fragment is recreated.
        outState.putBoolean("firstStart", firstStart);
        outState.putString("termsErrorToken", termsErrorToken);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // A null bundle means a fresh start, so the initial values stay, with termsErrorToken
        // null.
        if (savedInstanceState == null) {
            return ;
        }
        firstStart = savedInstanceState.getBoolean("firstStart");
        termsErrorToken = savedInstanceState.getString("termsErrorToken");
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentLogin_.FragmentBuilder_, FragmentLogin>
    {


        @Override
        public FragmentLogin build() {
            // args is the argument bundle the builder collected; it is set before the fragment is
            // returned.
            FragmentLogin_ fragment_ = new FragmentLogin_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
