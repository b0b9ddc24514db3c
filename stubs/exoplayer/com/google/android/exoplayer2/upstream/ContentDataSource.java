// Stand-in for ExoPlayer 2.9.4 (com.google.android.exoplayer:exoplayer-core:2.9.4): upstream.ContentDataSource, reads a
// content:// URI through the ContentResolver.
package com.google.android.exoplayer2.upstream;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import com.google.android.exoplayer2.C;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public final class ContentDataSource extends StreamDataSource {

    public static class ContentDataSourceException extends IOException {
        public ContentDataSourceException(IOException cause) {
            super(cause);
        }
    }

    private final ContentResolver resolver;
    private AssetFileDescriptor assetFileDescriptor;
    private FileInputStream inputStream;

    public ContentDataSource(Context context) {
        this.resolver = context.getContentResolver();
    }

    /** @deprecated Use ContentDataSource(Context) and addTransferListener. */
    @Deprecated
    public ContentDataSource(Context context, TransferListener listener) {
        this(context);
        addTransferListener(listener);
    }

    @Override
    long openStream(Uri uri) throws IOException {
        assetFileDescriptor = resolver.openAssetFileDescriptor(uri, "r");
        if (assetFileDescriptor == null) {
            throw new FileNotFoundException("Could not open file descriptor for: " + uri);
        }
        inputStream = new FileInputStream(assetFileDescriptor.getFileDescriptor());
        long startOffset = assetFileDescriptor.getStartOffset();
        if (inputStream.skip(startOffset) < startOffset) {
            throw new java.io.EOFException();
        }
        long length = assetFileDescriptor.getLength();
        return length == AssetFileDescriptor.UNKNOWN_LENGTH ? C.LENGTH_UNSET : length;
    }

    @Override
    InputStream stream() {
        return inputStream;
    }

    @Override
    IOException wrap(IOException e) {
        return new ContentDataSourceException(e);
    }

    @Override
    public void close() throws IOException {
        try {
            super.close();
        } finally {
            try {
                if (assetFileDescriptor != null) {
                    assetFileDescriptor.close();
                }
            } finally {
                assetFileDescriptor = null;
                inputStream = null;
            }
        }
    }
}
