/*
 * Spacing for RecyclerView items. Each item gets innerSize on every side, widened to outerSize on
 * the top of the first row and the bottom of the last row. It is also widened on the left of even
 * positions or the right of odd ones.
 */
package ee.ut.ridango.android.widgets;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class HomeSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int innerSize;
    private final int outerSize;

    public HomeSpacingItemDecoration(int innerSize, int outerSize) {
        this.innerSize = innerSize;
        this.outerSize = outerSize;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

        int itemCount = parent.getAdapter() != null ? parent.getAdapter().getItemCount() : 0;
        int nrOfColumns = 1;

        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            // Example: 5 items in 2 columns gives ceil(5 / 2) = 3 rows, so position 4 falls in row
            // 2, the last row, and gets the outer bottom. Without a GridLayoutManager each item
            // counts as its own row.
            nrOfColumns = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
            // number of rows
            itemCount = (int) Math.ceil(itemCount / (float) nrOfColumns);
        }

        int position = parent.getChildLayoutPosition(view);
        int rowPosition = position / nrOfColumns;

        outRect.top = innerSize;
        outRect.bottom = innerSize;
        // With a single row, only this top branch runs because of the else-if, so the bottom stays
        // at innerSize.
        if (rowPosition == 0) {
            outRect.top = outerSize;
        } else if (rowPosition == itemCount - 1) {
            outRect.bottom = outerSize;
        }

        outRect.left = innerSize;
        outRect.right = innerSize;
        if (position % 2 == 0) {
            outRect.left = outerSize;
        } else {
            outRect.right = outerSize;
        }

    }
}
