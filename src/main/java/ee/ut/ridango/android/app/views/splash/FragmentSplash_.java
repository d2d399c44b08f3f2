/*
 * Hooks FragmentSplash into the fragment lifecycle. onCreate registers this instance with its own
 * notifier. onCreateView inflates the splash layout, and onViewCreated fires the notifier, so
 * onViewChanged can look up the version text view and then call afterViews. onDestroyView drops
 * the root view and the text view reference. The builder attaches whatever arguments it holds to a
 * new instance, though FragmentSplash reads none.
 */
package ee.ut.ridango.android.app.views.splash;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ee.ut.ridango.android.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentSplash_
    extends FragmentSplash
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The registration in init_ goes to this instance's notifier only while that notifier is
        // installed. The earlier notifier is restored right after the base onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null outside the time between onCreateView and onDestroyView, because
        // contentView_ is unset then.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // The splash layout is inflated only if the base class supplied no view. It is not
            // attached, because the framework adds it to the container.
            contentView_ = inflater.inflate(R.layout.fragment_splash, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Clearing appVersion keeps the fragment from holding a view of a destroyed tree.
        appVersion = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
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
        // afterViews calls setText on appVersion, so the splash layout must contain the appVersion
        // id or this call fails.
        appVersion = ((TextView) hasViews.internalFindViewById(R.id.appVersion));
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, FragmentSplash>
    {


        @Override
        public FragmentSplash build() {
            FragmentSplash_ fragment_ = new FragmentSplash_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
