/*
 * Subclass of FragmentRegister that fills in its annotated fields and routes view events to its
 * methods. Beans are looked up in onCreate. View fields are bound in onViewChanged once
 * onViewCreated fires, and afterViews runs at the end of that binding, when the views exist.
 * onDestroyView clears the view references, and the next onViewCreated binds them again. The
 * inherited firstStart flag is carried across recreation through the saved-instance bundle.
 */
package ee.ut.ridango.android.app.views.auth;

import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.app.presenters.AuthPresenter_;
import ee.ut.ridango.android.storage.CacheManager_;
import ee.ut.ridango.android.util.utils.ToastDisplayer_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentRegister_
    extends FragmentRegister
    implements HasViews, OnViewChangedListener
{

    /**
     * This notifier belongs to the instance; onViewCreated uses it to call back onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the current one while init_ runs, so the
        // registerOnViewChangedListener call inside init_ attaches to it. The previous notifier is
        // restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the beans are already set by the time the base
        // class's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView. That is why onViewChanged
        // null-checks the buttons it looks up.
        return ((contentView_ == null)?null:((T) contentView_ .findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass takes precedence. Only when it is null is
        // fragment_register inflated, with attachToRoot false because the container attaches it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_register, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these keeps the fragment from holding on to a destroyed view hierarchy.
        // onViewChanged binds them again for the next view.
        contentView_ = null;
        title = null;
        email = null;
        password = null;
        password2 = null;
        termsContainerRegister = null;
        termsCheckbox = null;
        termsText = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Each bean comes from getInstance_ with the hosting activity as its context.
        toastDisplayer = ToastDisplayer_.getInstance_(getActivity());
        presenter = AuthPresenter_.getInstance_(getActivity());
        cache = CacheManager_.getInstance_(getActivity());
        // Saved state is restored after the beans are assigned.
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged through this instance's notifier, after the base class has handled
        // onViewCreated.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * createInstance in FragmentRegister does not use this builder and sets no arguments.
     */
    public static FragmentRegister_.FragmentBuilder_ builder() {
        return new FragmentRegister_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        title = ((TextView) hasViews.internalFindViewById(R.id.title));
        email = ((EditText) hasViews.internalFindViewById(R.id.email));
        password = ((EditText) hasViews.internalFindViewById(R.id.password));
        password2 = ((EditText) hasViews.internalFindViewById(R.id.password2));
        termsContainerRegister = hasViews.internalFindViewById(R.id.termsContainerRegister);
        termsCheckbox = ((AppCompatCheckBox) hasViews.internalFindViewById(R.id.termsCheckbox));
        termsText = ((TextView) hasViews.internalFindViewById(R.id.termsText));
        // The back and register buttons are looked up only to attach click handlers, so they are
        // not kept in fields. If either id is missing from the layout, its handler is skipped.
        View view_headerBackButton = hasViews.internalFindViewById(R.id.headerBackButton);
        View view_registerButton = hasViews.internalFindViewById(R.id.registerButton);
        if (view_headerBackButton!= null) {
            view_headerBackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onHeaderBackPressed();
                }
            });
        }
        if (view_registerButton!= null) {
            view_registerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onRegisterButtonClick();
                }
            });
        }
        // This listener only covers later toggles; afterViews sets the starting tint itself.
        if (termsCheckbox!= null) {
            termsCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                    onTermsCheckedChange(compoundButton, checked);
                }
            });
        }
        // Runs once every field is bound, so afterViews can use title, termsCheckbox and
        // termsText.
        afterViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the inherited firstStart flag under the same key that restoreSavedInstanceState_
        // reads.
        outState.putBoolean("firstStart", firstStart);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // A null bundle means a fresh start, so firstStart keeps its current value.
        if (savedInstanceState == null) {
            return ;
        }
        firstStart = savedInstanceState.getBoolean("firstStart");
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentRegister_.FragmentBuilder_, FragmentRegister>
    {


        @Override
        public FragmentRegister build() {
            // Attaches the builder's args bundle as the fragment's arguments; this builder adds no
            // keys of its own.
            FragmentRegister_ fragment_ = new FragmentRegister_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
