// Stand-in for the material-menu library class of the same name (com.balysv:material-menu),
// written here because that library is not served to this build. Only the members the app calls
// exist.
// It draws a plain burger (three bars) or a plain arrow, without animation.
package com.balysv.materialmenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class MaterialMenuDrawable extends Drawable {

    public enum Stroke {
        REGULAR(3), THIN(2), EXTRA_THIN(1);

        final int strokeWidth;

        Stroke(int strokeWidth) {
            this.strokeWidth = strokeWidth;
        }
    }

    public enum IconState {
        BURGER, ARROW, X, CHECK
    }

    public enum AnimationState {
        BURGER_ARROW, BURGER_X, ARROW_X, ARROW_CHECK, BURGER_CHECK, X_CHECK
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int size;
    private IconState iconState = IconState.BURGER;

    public MaterialMenuDrawable(Context context, int color, Stroke stroke) {
        float density = context.getResources().getDisplayMetrics().density;
        size = Math.round(24 * density);
        paint.setColor(color);
        paint.setStrokeWidth(stroke.strokeWidth * density);
        paint.setStrokeCap(Paint.Cap.SQUARE);
    }

    public void setIconState(IconState iconState) {
        this.iconState = iconState;
        invalidateSelf();
    }

    public IconState getIconState() {
        return iconState;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float left = b.left + b.width() / 6f;
        float right = b.right - b.width() / 6f;
        float top = b.top + b.height() / 4f;
        float middle = b.exactCenterY();
        float bottom = b.bottom - b.height() / 4f;
        // Only ARROW gets its own shape, and the icon is redrawn at once without animation; X and
        // CHECK draw the three burger bars, unlike the library, which draws a cross and a check
        // mark and animates between states.
        if (iconState == IconState.ARROW) {
            float head = (right - left) / 2f;
            canvas.drawLine(left, middle, right, middle, paint);
            canvas.drawLine(left, middle, left + head, middle - head, paint);
            canvas.drawLine(left, middle, left + head, middle + head, paint);
        } else {
            canvas.drawLine(left, top, right, top, paint);
            canvas.drawLine(left, middle, right, middle, paint);
            canvas.drawLine(left, bottom, right, bottom, paint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
