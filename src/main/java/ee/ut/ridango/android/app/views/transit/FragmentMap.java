/*
 * Shows a web page in a WebView under a "Map" title. When the view is ready, a bundled loading
 * page is shown first, and the fragment's url is loaded 100 ms later. Links with the ridango
 * scheme are handled in the app instead of being followed: a map action looks up stops by the
 * stop_code query parameter and posts an event for the first match on the bus. The url arrives as
 * a fragment argument set through createInstance.
 */
package ee.ut.ridango.android.app.views.transit;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.app.models.transit.TransitStop;
import ee.ut.ridango.android.app.views.BaseFragment;
import ee.ut.ridango.android.util.events.OpenStationAllDeparturesEvent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import timber.log.Timber;

@EFragment(R.layout.fragment_transit_map)
public class FragmentMap extends BaseFragment
{
    /**
     * Filled from the fragment arguments before any view callback runs, so it is set by the time
     * loadUrl opens it.
     */
    @FragmentArg
    String url;

    @ViewById
    TextView title;

    @ViewById
    WebView webView;

    /**
     * Goes through the builder so the url is stored as a fragment argument and is restored when
     * the fragment is recreated.
     */
    public static FragmentMap createInstance(String url)
    {
        return FragmentMap_.builder().url(url).build();
    }

    @AfterViews
    void afterViews()
    {
        title.setText(getString(R.string.map));
        webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                Uri uri = Uri.parse(url);
                if (uri != null && uri.getScheme() != null && uri.getScheme().equals("ridango"))
                {
                    if ("map".equals(uri.getQueryParameter("action")))
                    {
                        List<TransitStop> stops = TransitStop.findByStopCode(getActivity(), uri.getQueryParameter("stop_code"));
                        if (stops != null && !stops.isEmpty())
                            bus.post(new OpenStationAllDeparturesEvent(stops.get(0)));
                    }
                    return true;
                }
                // Every other scheme gets the default WebView handling.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        // JavaScript is switched on before any content is loaded.
        webView.getSettings().setJavaScriptEnabled(true);

        // Fallback text, shown if the asset cannot be read.
        String data = "Loading...";
        {
            try
            {
                // Assets cannot be reached without an activity. This early return also skips
                // loadUrl, so nothing is shown.
                if (getActivity() == null)
                    return;
                InputStream is = getActivity().getAssets().open("loading.html");
                try
                {
                    data = streamlineInputStream(is);
                }
                finally
                {
                    // Closed in finally so the stream is released even when reading throws.
                    is.close();
                }
            }
            catch (IOException e)
            {
                Timber.e(e);
            }
        }
        // Shows the placeholder at once; the delayed loadUrl replaces it with the real page.
        webView.loadData(data, "text/html", "UTF-8");

        loadUrl();
    }

    /**
     * Runs 100 ms later on the UI thread. By then the view may have been destroyed and webView
     * nulled, hence the check.
     */
    @UiThread(delay = 100)
    public void loadUrl()
    {
        if (webView != null)
            webView.loadUrl(url);
    }

    /**
     * Reads every line and joins them with no line separators, so "a\nb" becomes "ab". Decoding
     * uses the platform default charset. The stream is not closed here; the caller closes it.
     */
    public static String streamlineInputStream(InputStream is) throws IOException
    {
        StringBuilder sb = new StringBuilder();
        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        String nextLine;
        while ((nextLine = br.readLine()) != null)
            sb.append(nextLine);
        return sb.toString();
    }
}
