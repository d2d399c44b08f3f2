/*
 * An image view that tints every drawable it is given with the UI colour from the cache manager.
 * The tint is applied through DrawableUtil each time setImageDrawable is called. In the layout
 * editor no drawable is set at all.
 */
package ee.ut.ridango.android.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import ee.ut.ridango.android.storage.CacheManager;
import ee.ut.ridango.android.storage.CacheManager_;
import ee.ut.ridango.android.util.utils.DrawableUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EView;

@EView
public class ColoredImageView extends AppCompatImageView {

    @Bean
    CacheManager cache;

    public ColoredImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Passes the current drawable back through setImageDrawable so an image set from XML gets the
     * tint too.
     */
    @AfterViews
    void afterViews() {
        if (getDrawable() != null) {
            setImageDrawable(getDrawable());
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        if (isInEditMode()) {
            return;
        }

        // ImageView's own constructor can call setImageDrawable for the src attribute before this
        // subclass assigns cache, so it is fetched here when still null.
        if (cache == null) {
            cache = CacheManager_.getInstance_(getContext());
        }

        super.setImageDrawable(DrawableUtil.getColoredDrawable(getContext(), drawable, cache.getUiColor()));
    }
}
