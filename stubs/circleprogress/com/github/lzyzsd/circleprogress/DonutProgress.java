// Stand-in for CircleProgress (com.github.lzyzsd:circleprogress:1.2.1): DonutProgress, a ring that fills
// clockwise from the top in proportion to progress / max, with the percentage written in its middle.
// Drawn with Canvas only; no XML attributes are read (the app's layouts set none).
package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class DonutProgress extends View {

    private static final int DEFAULT_FINISHED_COLOR = Color.rgb(66, 145, 241);
    private static final int DEFAULT_UNFINISHED_COLOR = Color.rgb(204, 204, 204);
    private static final int DEFAULT_TEXT_COLOR = Color.rgb(66, 145, 241);
    private static final int DEFAULT_SIZE_DP = 100;

    private final Paint finishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unfinishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringBounds = new RectF();

    private float progress = 0f;
    private int max = 100;
    private int finishedStrokeColor = DEFAULT_FINISHED_COLOR;
    private int unfinishedStrokeColor = DEFAULT_UNFINISHED_COLOR;
    private float strokeWidth;

    public DonutProgress(Context context) {
        this(context, null);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DonutProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        strokeWidth = 10 * density;
        finishedPaint.setStyle(Paint.Style.STROKE);
        unfinishedPaint.setStyle(Paint.Style.STROKE);
        textPaint.setColor(DEFAULT_TEXT_COLOR);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(18 * density);
    }

    public float getProgress() {
        return progress;
    }

    /** Kept within 0..max. */
    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(progress, max));
        invalidate();
    }

    public int getMax() {
        return max;
    }

    /** Ignored unless positive; a progress above the new max is lowered to it. */
    public void setMax(int max) {
        if (max > 0) {
            this.max = max;
            if (progress > max) {
                progress = max;
            }
            invalidate();
        }
    }

    public int getFinishedStrokeColor() {
        return finishedStrokeColor;
    }

    public void setFinishedStrokeColor(int finishedStrokeColor) {
        this.finishedStrokeColor = finishedStrokeColor;
        invalidate();
    }

    public int getUnfinishedStrokeColor() {
        return unfinishedStrokeColor;
    }

    public void setUnfinishedStrokeColor(int unfinishedStrokeColor) {
        this.unfinishedStrokeColor = unfinishedStrokeColor;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int preferred = Math.round(DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(preferred, widthMeasureSpec), resolveSize(preferred, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        float inset = strokeWidth / 2f;
        float left = (getWidth() - size) / 2f + inset;
        float top = (getHeight() - size) / 2f + inset;
        ringBounds.set(left, top, left + size - strokeWidth, top + size - strokeWidth);

        float sweep = progress / max * 360f;
        unfinishedPaint.setColor(unfinishedStrokeColor);
        unfinishedPaint.setStrokeWidth(strokeWidth);
        canvas.drawArc(ringBounds, -90f + sweep, 360f - sweep, false, unfinishedPaint);
        finishedPaint.setColor(finishedStrokeColor);
        finishedPaint.setStrokeWidth(strokeWidth);
        canvas.drawArc(ringBounds, -90f, sweep, false, finishedPaint);

        String text = Math.round(progress * 100f / max) + "%";
        float baseline = ringBounds.centerY() - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(text, ringBounds.centerX(), baseline, textPaint);
    }
}
