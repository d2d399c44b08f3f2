package ee.ut.ridango.android.util.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build.VERSION_CODES;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.widget.ImageView;

import ee.ut.ridango.android.util.Utils;

/**
 * Helpers that tint drawables and views with a colour filter, and darken colours.
 */
public class DrawableUtil {

    public static Drawable getColoredDrawable(Context context, @DrawableRes int drawable,
            @ColorInt int color) {
        return getColoredDrawable(context, context.getResources().getDrawable(drawable), color);
    }

    public static Drawable getColoredDrawable(Context context, Drawable drawable,
            @ColorInt int color) {
        return getColoredDrawable(drawable, color);
    }

    public static Drawable getColoredDrawable(Drawable drawable, @ColorInt int color) {
        // SRC_IN keeps the drawable's shape and alpha but replaces its colours with the given
        // colour. The drawable is mutated first so that drawables sharing its state keep their
        // colours. The filter is set on the mutated instance, and that instance is returned.
        drawable = drawable.mutate();
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        return drawable;
    }

    /**
     * Tints whatever drawable the ImageView holds, so the ImageView must already have one.
     */
    public static void setColoredDrawable(@ColorInt int color, ImageView image) {
        image.getDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    public static void setColoredDrawable(Context context, ImageView image,
            @ColorInt int color) {
        image.getDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    @TargetApi(16)
    public static void setColoredBackground(Context context, View view,
            @DrawableRes int drawable, @ColorInt int color) {
        // setBackground exists only from API 16 (JELLY_BEAN). Older versions need
        // setBackgroundDrawable.
        if (Utils.hasApiVersion(VERSION_CODES.JELLY_BEAN)) {
            view.setBackground(getColoredDrawable(context, drawable, color));
        } else {
            view.setBackgroundDrawable(getColoredDrawable(context, drawable, color));
        }
    }

    /**
     * Scales HSV value by 0.9 and leaves hue and saturation alone. For example, value 1.0 becomes
     * 0.9. The one-argument HSVToColor gives a fully opaque result.
     */
    public static int darkenColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= 0.9f; // value component
        return Color.HSVToColor(hsv);
    }
}
