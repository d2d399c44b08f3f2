/*
 * Shows a titled web page. Once its views are bound, it sets the title, turns on JavaScript and
 * clears the WebView cache, and shows a loading page read from the app's assets. Then, on the UI
 * thread, it replaces that page with the page at the url argument; title and url arrive as
 * fragment arguments.
 */
package ee.ut.ridango.android.app.views.main;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.app.views.BaseFragment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import timber.log.Timber;

@EFragment(R.layout.fragment_transit_map)
public class FragmentWebView extends BaseFragment {

    @ViewById
    WebView webView;

    @ViewById(R.id.title)
    TextView titleView;

    @FragmentArg
    String url;

    @FragmentArg
    String title;

    /**
     * Goes through the builder, so title and url are stored in the arguments bundle rather than in
     * fields.
     */
    public static FragmentWebView createInstance(String title, String url) {
        return FragmentWebView_.builder().title(title).url(url).build();
    }

    @AfterViews
    void afterViews() {
        titleView.setText(title);
        webView.setWebViewClient(new WebViewClient());
        webView.clearCache(true);
        webView.getSettings().setJavaScriptEnabled(true);

        // This text stays as the page if the asset can't be read. With no activity the method
        // returns before anything is loaded.
        String data = "Loading...";
        try {
            if (getActivity() == null) {
                return;
            }
            data = streamlineInputStream(getActivity().getAssets().open("loading.html"));
        } catch (IOException ignored) { }

        webView.loadData(data, "text/html", "UTF-8");

        // Its UiThread annotation delays it by about 100 ms, so the loading page is shown first.
        loadUrl();

    }

    @UiThread(delay = 100)
    public void loadUrl() {
        Timber.d("loadUrl: " + url);
        // The view can be gone by the time the delayed call runs, because destroying the view
        // clears this field.
        if (webView == null) {
            return;
        }
        webView.loadUrl(url);
    }

    /**
     * Reads the whole stream as text and joins the lines with their line breaks dropped, so lines
     * "a" and "b" give "ab". The reader, and with it the stream, is closed even when reading
     * fails.
     */
    public static String streamlineInputStream(InputStream stream) throws IOException {
        StringBuilder out = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                out.append(line);
            }
        } finally {
            reader.close();
        }
        return out.toString();
    }
}
