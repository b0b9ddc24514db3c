// Stand-in for ExoPlayer 2.9.4 (com.google.android.exoplayer:exoplayer-core:2.9.4): FormatHolder, the format a sample
// stream hands to a renderer.
package com.google.android.exoplayer2;

public final class FormatHolder {

    public Format format;
}
