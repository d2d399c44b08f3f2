/*
 * Wires FragmentWebView to its layout and arguments. onCreate installs this instance's view
 * notifier, while init_ registers for view changes and copies title and url out of the arguments.
 * onCreateView inflates the layout, and onViewCreated triggers onViewChanged, which binds the
 * views and the back button and then calls afterViews. loadUrl is overridden to run the parent's
 * version on the UI thread after 100 ms, and onDestroyView clears the view references so that
 * delayed calls find null.
 */
package ee.ut.ridango.android.app.views.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import ee.ut.ridango.android.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentWebView_
    extends FragmentWebView
    implements HasViews, OnViewChangedListener
{

    /**
     * Bundle keys shared by the builder, which writes them, and injectFragmentArguments_, which
     * reads them.
     */
    public final static String URL_ARG = "url";
    public final static String TITLE_ARG = "title";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_ and the parent's onCreate, so
        // registerOnViewChangedListener attaches this fragment to its own notifier. The previous
        // notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, when there is no content view
        // to search.
        return (((contentView_ == null)?null:contentView_.findViewById(id))) ;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating the transit map layout when the parent supplies no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_transit_map, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        titleView = null;
        webView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged once the view exists, so the fields are bound before afterViews
        // runs.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentWebView_.FragmentBuilder_ builder() {
        return new FragmentWebView_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        titleView = ((TextView) hasViews.internalFindViewById(R.id.title));
        webView = ((WebView) hasViews.internalFindViewById(R.id.webView));
        View view_headerBackButton = hasViews.internalFindViewById(R.id.headerBackButton);
        // The click listener is attached only if the layout contains a back button.
        if (view_headerBackButton!= null) {
            view_headerBackButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentWebView_.this.onHeaderBackPressed();
                }

            }
            );
        }
        afterViews();
    }

    /**
     * A key missing from the bundle leaves its field untouched, so that field stays null.
     */
    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(TITLE_ARG)) {
                title = args_.getString(TITLE_ARG);
            }
            if (args_.containsKey(URL_ARG)) {
                url = args_.getString(URL_ARG);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("firstStart", firstStart);
    }

    /**
     * With no saved state, as on a first creation, firstStart keeps its current value.
     */
    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        firstStart = savedInstanceState.getBoolean("firstStart");
    }

    @Override
    public void loadUrl() {
        // Posts the parent's loadUrl to the main thread with a 100 ms delay, which is the delay
        // its UiThread annotation asks for.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FragmentWebView_.super.loadUrl();
            }

        }
        , 100);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentWebView_.FragmentBuilder_, FragmentWebView>
    {


        @Override
        public FragmentWebView build() {
            // Creates the concrete subclass so the wiring above applies, and attaches the
            // arguments collected by title and url.
            FragmentWebView_ fragment_ = new FragmentWebView_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentWebView_.FragmentBuilder_ title(String title) {
            args.putString(TITLE_ARG, title);
            return this;
        }

        public FragmentWebView_.FragmentBuilder_ url(String url) {
            args.putString(URL_ARG, url);
            return this;
        }

    }

}
