// Stand-in for ExoPlayer 2.9.4 (com.google.android.exoplayer:exoplayer-hls:2.9.4): source.hls.playlist.HlsMasterPlaylist,
// the variants, audios and subtitles of an HLS stream.
package com.google.android.exoplayer2.source.hls.playlist;

import com.google.android.exoplayer2.Format;

import java.util.Collections;
import java.util.List;

public final class HlsMasterPlaylist {

    public static final class HlsUrl {
        public final String url;
        public final Format format;

        public HlsUrl(String url, Format format) {
            this.url = url;
            this.format = format;
        }
    }

    public final String baseUri;
    public final List<String> tags;
    public final List<HlsUrl> variants;
    public final List<HlsUrl> audios;
    public final List<HlsUrl> subtitles;

    public HlsMasterPlaylist(String baseUri, List<String> tags, List<HlsUrl> variants, List<HlsUrl> audios,
            List<HlsUrl> subtitles) {
        this.baseUri = baseUri;
        this.tags = Collections.unmodifiableList(tags);
        this.variants = Collections.unmodifiableList(variants);
        this.audios = Collections.unmodifiableList(audios);
        this.subtitles = Collections.unmodifiableList(subtitles);
    }
}
