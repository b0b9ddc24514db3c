/*
 * Frame layout that passes style and text updates on to a SubtitlesRenderer and drops them while
 * no renderer is set.
 */
package com.branovex.android.subtitles;

import android.content.Context;
import android.widget.FrameLayout;

public class SubtitlesPreviewView extends FrameLayout{


    /**
     * Stays null until assigned, so each setter checks it first.
     */
    private SubtitlesRenderer renderer;

    public void setSubtitlesStyle(SubtitlesStyle style) {
        if (renderer != null) {
            renderer.applyStyle(style);
        }
    }

    public void setText(String text) {
        if (renderer != null) {
            renderer.setText(text);
        }
    }

    /**
     * Passes the given context to the superclass.
     */
    protected SubtitlesPreviewView(Context context) {
        super(context);
    }

}
