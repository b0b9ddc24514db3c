package com.branovex.android.subtitles;

import com.google.android.exoplayer2.ui.SubtitleView;

/**
 * Applies a subtitles style to a {@link SubtitleView}
 */
public class SubtitleViewStyler implements SubtitlesStyleListener {


    private final SubtitleView subtitleView;

    public SubtitleViewStyler(SubtitleView subtitleView) {
        this.subtitleView = subtitleView;
    }

    /**
     * Only text, background, window and edge colours, edge type and typeface reach the view;
     * scale, margins, flags and the rest are dropped. A null style falls back to the library
     * default style constant.
     */
    @Override
    public void applyStyle(SubtitlesStyle style) {
        com.google.android.exoplayer2.text.CaptionStyleCompat style_ =  style != null ?
                new com.google.android.exoplayer2.text.CaptionStyleCompat(style.textColor, style.backgroundColor, style.windowColor, style.edgeType, style.edgeColor, style.typeface)
                : com.google.android.exoplayer2.text.CaptionStyleCompat.DEFAULT;
        subtitleView.setStyle(style_);
    }

}
