// Stand-in for ExoPlayer 2.9.4 (com.google.android.exoplayer:exoplayer-core:2.9.4): text.SimpleSubtitleDecoder, the base
// of the subtitle decoders; a plain stand-in, as the text renderer decodes nothing.
package com.google.android.exoplayer2.text;

public abstract class SimpleSubtitleDecoder implements SubtitleDecoder {

    private final String name;

    protected SimpleSubtitleDecoder(String name) {
        this.name = name;
    }

    @Override
    public final String getName() {
        return name;
    }

    @Override
    public void setPositionUs(long positionUs) {
        // Nothing is decoded.
    }

    @Override
    public void flush() {
        // Nothing is held.
    }

    @Override
    public void release() {
        // Nothing is held.
    }
}
