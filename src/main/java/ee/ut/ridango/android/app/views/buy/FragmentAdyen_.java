/*
 * Subclass of FragmentAdyen that carries out its annotations. In onCreate it fills in the prefs
 * and toast displayer and restores firstStart. It inflates fragment_adyen when no view is
 * supplied, and in onViewCreated it binds the views and the header back button and then calls
 * afterViews. It also moves onSuccess onto the main thread. The calls run in the fragment's
 * lifecycle order: onCreate, then onCreateView, then onViewCreated, which triggers onViewChanged
 * and afterViews.
 */
package ee.ut.ridango.android.app.views.buy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.storage.RidangoPrefs_;
import ee.ut.ridango.android.util.utils.ToastDisplayer_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentAdyen_
    extends FragmentAdyen
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's own notifier is made current while init_ runs, so
        // registerOnViewChangedListener attaches this fragment to it. The previous notifier is
        // then put back, so other instances being created are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
            .replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so views bound at those times
        // stay null.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The view is inflated with attachToRoot false because the fragment manager attaches the
        // returned view to the container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_adyen, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view references are dropped together with the destroyed hierarchy. onViewChanged
        // binds them again the next time a view is created.
        this.contentView_ = null;
        this.title = null;
        this.webView = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Needs an attached activity, which a fragment has by the time onCreate runs.
        prefs = new RidangoPrefs_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        toastDisplayer = ToastDisplayer_.getInstance_(getActivity());
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The notification comes after super, so it runs with the view already in place. It leads
        // to onViewChanged and afterViews for this instance.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Creates a builder (FragmentBuilder_) for this fragment.
     *
     * @return an instance of the builder
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        title = ((TextView) hasViews.internalFindViewById(R.id.title));
        webView = ((WebView) hasViews.internalFindViewById(R.id.webView));
        View view_headerBackButton = hasViews.internalFindViewById(R.id.headerBackButton);
        // The layout may not contain a back button, so the click handler is attached only when the
        // view exists.
        if (view_headerBackButton!= null) {
            view_headerBackButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentAdyen_.this.onHeaderBackPressed();
                }

            }
            );
        }
        // afterViews runs on every view creation, so a recreated view loads the payment page again
        // with fresh headers.
        afterViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved here and read back by restoreSavedInstanceState_ during the next onCreate.
        outState.putBoolean("firstStart", firstStart);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        firstStart = savedInstanceState.getBoolean("firstStart");
    }

    @Override
    public void onSuccess(final boolean isStillProcessing) {
        // Wraps the inherited onSuccess in a task with no id and no delay. This is what gives the
        // @UiThread behaviour to calls coming from the WebView client.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FragmentAdyen_.super.onSuccess(isStillProcessing);
            }

        }
        , 0L);
    }

    /**
     * Builds a FragmentAdyen_ with the collected arguments.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, FragmentAdyen>
    {


        @Override
        public FragmentAdyen build() {
            // afterViews reads "cartId" and "id" from these arguments, so a fragment built this
            // way needs the builder's bundle to carry both keys.
            FragmentAdyen_ fragment_ = new FragmentAdyen_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
