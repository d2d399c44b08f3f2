/*
 * A text row that shows the icon_next drawable, tinted with the UI colour, at the end of its text.
 * The icon is set once, when the view is ready. cache must be set by then, since it is used
 * without a null check.
 */
package ee.ut.ridango.android.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.storage.CacheManager;
import ee.ut.ridango.android.util.utils.DrawableUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EView;

@EView
public class ColoredSimpleRowView extends AppCompatTextView {

    @Bean
    CacheManager cache;

    public ColoredSimpleRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @AfterViews
    void afterViews() {
        Drawable drawable = DrawableUtil.getColoredDrawable(getContext(), R.drawable.icon_next, cache.getUiColor());
        // Bounds come from the drawable's own size, so the icon is drawn at its natural
        // dimensions.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        this.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }
}
