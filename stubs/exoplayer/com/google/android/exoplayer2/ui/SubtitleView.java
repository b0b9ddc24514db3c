// Stand-in for ExoPlayer 2.9.4 (com.google.android.exoplayer:exoplayer-ui:2.9.4): ui.SubtitleView, a view that draws the
// text of the current cues at its bottom, centred, in the caption style it is given.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.exoplayer2.text.CaptionStyleCompat;
import com.google.android.exoplayer2.text.Cue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SubtitleView extends View {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint();
    private List<Cue> cues = Collections.emptyList();
    private CaptionStyleCompat style = CaptionStyleCompat.DEFAULT;

    public SubtitleView(Context context) {
        this(context, null);
    }

    public SubtitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setCues(List<Cue> cues) {
        this.cues = cues == null ? Collections.<Cue>emptyList() : new ArrayList<>(cues);
        invalidate();
    }

    public void setStyle(CaptionStyleCompat style) {
        this.style = style;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int height = getHeight();
        if (cues.isEmpty() || height == 0) {
            return;
        }
        textPaint.setTextSize(height * 0.0533f);
        textPaint.setColor(style.foregroundColor);
        textPaint.setTypeface(style.typeface);
        backgroundPaint.setColor(style.backgroundColor);
        float lineHeight = textPaint.getFontSpacing();
        float baseline = height - lineHeight * (cues.size() - 1) - lineHeight / 2;
        for (Cue cue : cues) {
            String text = cue.text == null ? "" : cue.text.toString();
            float halfWidth = textPaint.measureText(text) / 2;
            float centre = getWidth() / 2f;
            canvas.drawRect(centre - halfWidth, baseline + textPaint.ascent(), centre + halfWidth,
                    baseline + textPaint.descent(), backgroundPaint);
            canvas.drawText(text, centre, baseline, textPaint);
            baseline += lineHeight;
        }
    }
}
