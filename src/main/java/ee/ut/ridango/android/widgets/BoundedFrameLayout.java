/*
 * RelativeLayout whose measured width and height are capped by maximum sizes read from the
 * BoundedView styleable attributes. Each onMeasure passes the parent's specs through BoundedView,
 * which may shrink them, and those are the specs the layout measures with.
 */
package ee.ut.ridango.android.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.util.Pair;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import ee.ut.ridango.android.R;

public class BoundedFrameLayout extends RelativeLayout {

    private final Pair<Integer, Integer> boundedDimens;
    private int ignoreFlags;

    public BoundedFrameLayout(final Context context) {
        super(context);
        // Without attributes, 0 means no bound in either direction, and no orientation is ignored.
        boundedDimens = Pair.create(0, 0);
        ignoreFlags = 0;
    }

    public BoundedFrameLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        final TypedArray attrvalues = context.obtainStyledAttributes(attrs,
                R.styleable.BoundedView);
        try {
            boundedDimens = BoundedView.getBoundedDimensions(attrvalues);
            // Attributes are read inside try so the TypedArray is recycled even if reading throws.
            ignoreFlags = attrvalues.getInteger(0, 0);
        } finally {
            attrvalues.recycle();
        }
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final Pair<Integer, Integer> measureSpecs = BoundedView.getBoundedMeasureSpecs(
                getContext(), ignoreFlags, boundedDimens, widthMeasureSpec, heightMeasureSpec);
        // The null checks fall back to a spec of 0, which is UNSPECIFIED with size 0.
        super.onMeasure(
                measureSpecs.first == null ? 0 : measureSpecs.first,
                measureSpecs.second == null ? 0 : measureSpecs.second);
    }
}
