// Stand-in for ExoPlayer 2.9.4 (com.google.android.exoplayer:exoplayer-smoothstreaming:2.9.4): source.smoothstreaming.DefaultSsChunkSource,
// here its Factory: the data sources the chunks would be loaded with (no chunks are loaded).
package com.google.android.exoplayer2.source.smoothstreaming;

import com.google.android.exoplayer2.upstream.DataSource;

public final class DefaultSsChunkSource implements SsChunkSource {

    public static final class Factory implements SsChunkSource.Factory {

        private final DataSource.Factory dataSourceFactory;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }
    }

    private DefaultSsChunkSource() {
    }
}
