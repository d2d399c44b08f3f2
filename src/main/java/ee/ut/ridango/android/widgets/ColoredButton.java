/*
 * Styles a text button with the app's UI colour. If the text colour is white once the view is
 * ready, the background becomes a rounded, state-dependent fill. Enabled buttons use the UI
 * colour, pressed or focused ones the darkened UI colour, and disabled ones light grey. Any other
 * text colour is replaced by the UI colour and the background is left alone.
 */
package ee.ut.ridango.android.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.storage.CacheManager;
import ee.ut.ridango.android.util.Utils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EView;
import org.androidannotations.annotations.res.DimensionPixelSizeRes;

@EView
public class ColoredButton extends AppCompatTextView {

    @Bean
    CacheManager cache;

    /**
     * Pixel size read from resources; used for all three background shapes.
     */
    @DimensionPixelSizeRes(R.dimen.corner_radius)
    int cornerRadius;

    public ColoredButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * TargetApi only silences the API-level lint check for setBackground. The runtime check below
     * picks setBackgroundDrawable on older platforms.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @AfterViews
    void afterViews() {
        if (this.getCurrentTextColor() == Color.WHITE) {
            if (Utils.hasApiVersion(Build.VERSION_CODES.JELLY_BEAN)) {
                this.setBackground(createBackground());
            } else {
                this.setBackgroundDrawable(createBackground());
            }
        } else {
            this.setTextColor(cache.getUiColor());
        }
    }

    /**
     * StateListDrawable uses the first entry whose states all match, so order matters. For a
     * pressed, enabled button the first entry (needs not-enabled) fails and the second matches,
     * giving drawablePressed. Moving the plain enabled entry up would hide the pressed and focused
     * looks. A gradient whose two colours are equal draws a solid fill, and the SRC_ATOP filter
     * paints that same colour over it.
     */
    private Drawable createBackground() {
        GradientDrawable drawableNormal = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{cache.getUiColor(),cache.getUiColor()});
        drawableNormal.setCornerRadius(cornerRadius);
        drawableNormal.setColorFilter(cache.getUiColor(), PorterDuff.Mode.SRC_ATOP);
        GradientDrawable drawablePressed = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{cache.getUiColorDarkened(),cache.getUiColorDarkened()});
        drawablePressed.setCornerRadius(cornerRadius);
        drawablePressed.setColorFilter(cache.getUiColorDarkened(), PorterDuff.Mode.SRC_ATOP);
        GradientDrawable drawableDisabled = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{Color.LTGRAY,Color.LTGRAY});
        drawableDisabled.setCornerRadius(cornerRadius);
        drawableDisabled.setColorFilter(Color.LTGRAY, PorterDuff.Mode.SRC_ATOP);

        StateListDrawable sld = new StateListDrawable();
        sld.addState(new int[] { -android.R.attr.state_enabled }, drawableDisabled);
        sld.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled }, drawablePressed);
        sld.addState(new int[] { android.R.attr.state_focused, android.R.attr.state_enabled }, drawablePressed);
        sld.addState(new int[] { android.R.attr.state_enabled }, drawableNormal);

        return sld;
    }

}
