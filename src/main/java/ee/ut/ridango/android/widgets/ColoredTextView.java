/*
 * A text view whose text colour becomes the UI colour from the cache manager once the view is
 * ready, overriding any colour set in XML.
 */
package ee.ut.ridango.android.widgets;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import ee.ut.ridango.android.storage.CacheManager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EView;

@EView
public class ColoredTextView extends AppCompatTextView {

    @Bean
    CacheManager cache;

    public ColoredTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @AfterViews
    void afterViews() {
        this.setTextColor(cache.getUiColor());
    }

}
