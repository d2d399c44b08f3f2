/*
 * RelativeLayout that forces its measured size to a square. When width and height both have a
 * non-zero size, it uses the smaller one, so 400 by 300 gives 300 by 300. When only one is
 * non-zero, it uses that one, so 400 by 0 gives 400 by 400. When both are zero, it measures
 * normally and then shrinks to the smaller measured side.
 */
package ee.ut.ridango.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class SquareRelativeLayout
        extends RelativeLayout
{

    public SquareRelativeLayout(Context context) {
        super(context);
    }

    public SquareRelativeLayout(Context context,
                                AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareRelativeLayout(Context context,
                                AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec,
                             int heightMeasureSpec) {
        int maxWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int maxHeight = View.MeasureSpec.getSize(heightMeasureSpec);

        // Both sizes zero: measure the children first, then set the square from the smaller of the
        // measured width and height.
        if (maxWidth == 0 && maxHeight == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            int w = Math.min(getMeasuredWidth(), getMeasuredHeight());
            setMeasuredDimension(w, w);
            return;
        }

        int size;
        if (maxWidth == 0 || maxHeight == 0) {
            // With one size zero the other is the only real bound, so max picks it.
            size = Math.max(maxWidth, maxHeight);
        }
        else {
            size = Math.min(maxWidth, maxHeight);
        }

        widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
        // Passing the same EXACTLY spec for both axes lays the children out inside a size by size
        // square.
        heightMeasureSpec = widthMeasureSpec;

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
