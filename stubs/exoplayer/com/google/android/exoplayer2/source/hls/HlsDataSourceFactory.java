// Stand-in for ExoPlayer 2.9.4 (com.google.android.exoplayer:exoplayer-hls:2.9.4): source.hls.HlsDataSourceFactory, the
// data source for each kind of HLS load.
package com.google.android.exoplayer2.source.hls;

import com.google.android.exoplayer2.upstream.DataSource;

public interface HlsDataSourceFactory {

    DataSource createDataSource(int dataType);
}
