package com.lanviza.util.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Paints the masks over hidden content.
 */
public final class BitmapUtils {
    private static final int MASK_COLOR = Color.BLACK;

    private BitmapUtils() {
    }

    public static void fillRect(Bitmap bitmap, Rect rect) {
        fillRect(new Canvas(bitmap), rect);
    }

    public static void fillRect(Canvas canvas, Rect rect) {
        Paint paint = new Paint();
        paint.setColor(MASK_COLOR);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(rect, paint);
    }
}
