/*
 * Subclass that carries out BaseNoToolbarFragment's annotations. In onCreate, before
 * super.onCreate, it registers for view changes, gets InputMethodManager from the activity and
 * restores firstStart. It keeps whatever view the parent creates, and after onViewCreated it wires
 * the header back button if one exists. No layout is named here, so it inflates nothing itself.
 */
package ee.ut.ridango.android.app.views.journeyplanner;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import ee.ut.ridango.android.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BaseNoToolbarFragment_
        extends BaseNoToolbarFragment
        implements HasViews, OnViewChangedListener
{

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so the registration inside init_ goes to it, then
        // restores the previous notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null whenever no content view is held, such as before creation, after
        // destruction, or when the parent returned no view.
        return (contentView_ == null ? null : ((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // There is no fallback inflation, so a null from the parent leaves every lookup null.
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Resolved in onCreate, so getActivity must be non-null by then.
        inputMethodManager = ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE));
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static BaseNoToolbarFragment_.FragmentBuilder_ builder() {
        return new BaseNoToolbarFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The back button is the only view bound here; no afterViews hook is called.
        View view = hasViews.internalFindViewById(R.id.headerBackButton);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BaseNoToolbarFragment_.this.onHeaderBackPressed();
                }

            });
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putBoolean("firstStart", firstStart);
    }

    private void restoreSavedInstanceState_(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        // Restores only firstStart; on first creation the bundle is null and the method returns
        // early.
        firstStart = bundle.getBoolean("firstStart");
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<BaseNoToolbarFragment_.FragmentBuilder_, BaseNoToolbarFragment>
    {


        @Override
        public BaseNoToolbarFragment build() {
            // Always creates the subclass, so injection and the back-button wiring take effect.
            BaseNoToolbarFragment_ fragment_ = new BaseNoToolbarFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
