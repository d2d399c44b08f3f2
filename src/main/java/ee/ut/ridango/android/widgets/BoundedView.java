/*
 * Computes capped measure specs for bounded views. The caps come from styleable attributes, and a
 * bit mask of ignore flags can turn the caps off in portrait, in landscape or in both.
 */
package ee.ut.ridango.android.widgets;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.support.v4.util.Pair;
import android.view.View;

import lombok.NonNull;

public class BoundedView {

    /**
     * Equals IGNORE_PORTRAIT | IGNORE_LANDSCAPE, so the caps never apply in either orientation.
     */
    public static final int IGNORE_BOTH = 3;
    static final int IGNORE_NONE = 0;
    private static final int IGNORE_PORTRAIT = 1 << 0;
    private static final int IGNORE_LANDSCAPE = 1 << 1;

    @NonNull
    static Pair<Integer, Integer> getBoundedMeasureSpecs(final Context context,
            final int ignoreFlags,
            final Pair<Integer, Integer> boundedDimens,
            final int widthMeasureSpec, final int heightMeasureSpec) {
        final boolean portrait = isPortrait(context);
        // Any orientation other than portrait counts as landscape. When the current one is
        // ignored, the incoming specs are returned unchanged.
        if ((portrait && hasFlag(ignoreFlags, IGNORE_PORTRAIT)) ||
                (!portrait && hasFlag(ignoreFlags, IGNORE_LANDSCAPE))) {
            return Pair.create(widthMeasureSpec, heightMeasureSpec);
        }

        final int boundedWidth = boundedDimens.first == null ? 0 : boundedDimens.first;
        final int boundedHeight = boundedDimens.second == null ? 0 : boundedDimens.second;

        final int width = View.MeasureSpec.getSize(widthMeasureSpec);
        // A dimension is capped only when its bound is positive and the offered size exceeds it,
        // and the parent's mode is kept: AT_MOST 1080 with a bound of 600 becomes AT_MOST 600,
        // while an offered 500 stays as it is.
        final int widthSpec = boundedWidth > 0 && width > boundedWidth ?
                View.MeasureSpec.makeMeasureSpec(boundedWidth, View.MeasureSpec.getMode(widthMeasureSpec)) :
                widthMeasureSpec;

        final int height = View.MeasureSpec.getSize(heightMeasureSpec);
        final int heightSpec = boundedHeight > 0 && height > boundedHeight ?
                View.MeasureSpec.makeMeasureSpec(boundedHeight, View.MeasureSpec.getMode(heightMeasureSpec)) :
                heightMeasureSpec;

        return Pair.create(widthSpec, heightSpec);
    }

    public static Pair<Integer, Integer> getBoundedDimensions(
            TypedArray attrvalues) {
        // Styleable index 2 holds the width and index 1 the height; an attribute that is missing
        // gives 0, meaning unbounded.
        final int boundedWidth = attrvalues.getDimensionPixelSize(2, 0);
        final int boundedHeight = attrvalues.getDimensionPixelSize(1, 0);
        return Pair.create(boundedWidth, boundedHeight);
    }

    private static boolean isPortrait(final Context context) {
        final int orientation = context.getResources().getConfiguration().orientation;
        return Configuration.ORIENTATION_PORTRAIT == orientation;
    }

    /**
     * Every bit of flag must be set, so checking IGNORE_BOTH needs both bits.
     */
    private static boolean hasFlag(final int ignoreFlags, final int flag) {
        return (ignoreFlags & flag) == flag;
    }
}
