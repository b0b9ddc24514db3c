// Stand-in for ExoPlayer 2.9.4 (com.google.android.exoplayer:exoplayer-core:2.9.4): upstream.AssetDataSource, reads an
// asset of the app (asset:///path or /android_asset/path).
package com.google.android.exoplayer2.upstream;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;

import com.google.android.exoplayer2.C;

import java.io.IOException;
import java.io.InputStream;

public final class AssetDataSource extends StreamDataSource {

    public static final class AssetDataSourceException extends IOException {
        public AssetDataSourceException(IOException cause) {
            super(cause);
        }
    }

    private final AssetManager assetManager;
    private InputStream inputStream;

    public AssetDataSource(Context context) {
        this.assetManager = context.getAssets();
    }

    /** @deprecated Use AssetDataSource(Context) and addTransferListener. */
    @Deprecated
    public AssetDataSource(Context context, TransferListener listener) {
        this(context);
        addTransferListener(listener);
    }

    @Override
    long openStream(Uri uri) throws IOException {
        String path = uri.getPath();
        if (path.startsWith("/android_asset/")) {
            path = path.substring(15);
        } else if (path.startsWith("/")) {
            path = path.substring(1);
        }
        inputStream = assetManager.open(path, AssetManager.ACCESS_RANDOM);
        int available = inputStream.available();
        return available == Integer.MAX_VALUE ? C.LENGTH_UNSET : available;
    }

    @Override
    InputStream stream() {
        return inputStream;
    }

    @Override
    IOException wrap(IOException e) {
        return new AssetDataSourceException(e);
    }

    @Override
    public void close() throws IOException {
        try {
            super.close();
        } finally {
            inputStream = null;
        }
    }
}
