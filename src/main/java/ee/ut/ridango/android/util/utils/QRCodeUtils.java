/*
 * Renders a zxing BitMatrix as an ARGB_8888 Bitmap at one pixel per module, adding no scaling or
 * margin.
 */
package ee.ut.ridango.android.util.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.common.BitMatrix;

/**
 * Turns a zxing BitMatrix into a Bitmap: set bits black, the rest white.
 */
public final class QRCodeUtils {

    private QRCodeUtils() {
    }

    public static Bitmap toBitmap(BitMatrix matrix) {
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        // Row-major buffer: bit (x, y) goes to index y * width + x, so (2, 1) with width 5 lands
        // at 7.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
