// Stand-in for ExoPlayer 2.9.4 (com.google.android.exoplayer:exoplayer-core:2.9.4): the part the asset and content data
// sources share: an InputStream read from a position for a length (not a class of the library).
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import com.google.android.exoplayer2.C;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

abstract class StreamDataSource extends BaseDataSource {

    private Uri uri;
    private InputStream inputStream;
    private long bytesRemaining;
    private boolean opened;

    StreamDataSource() {
        super(false);
    }

    /** Opens the stream of the uri; returns its length, or C.LENGTH_UNSET when unknown. */
    abstract long openStream(Uri uri) throws IOException;

    abstract InputStream stream();

    abstract IOException wrap(IOException e);

    @Override
    public final long open(DataSpec dataSpec) throws IOException {
        try {
            uri = dataSpec.uri;
            transferInitializing(dataSpec);
            long streamLength = openStream(uri);
            inputStream = stream();
            long skipped = inputStream.skip(dataSpec.position);
            if (skipped < dataSpec.position) {
                throw new EOFException();
            }
            if (dataSpec.length != C.LENGTH_UNSET) {
                bytesRemaining = dataSpec.length;
            } else if (streamLength != C.LENGTH_UNSET) {
                bytesRemaining = streamLength - skipped;
            } else {
                bytesRemaining = C.LENGTH_UNSET;
            }
        } catch (IOException e) {
            throw wrap(e);
        }
        opened = true;
        transferStarted(dataSpec);
        return bytesRemaining;
    }

    @Override
    public final int read(byte[] buffer, int offset, int readLength) throws IOException {
        if (readLength == 0) {
            return 0;
        } else if (bytesRemaining == 0) {
            return C.RESULT_END_OF_INPUT;
        }
        int bytesToRead = bytesRemaining == C.LENGTH_UNSET ? readLength : (int) Math.min(bytesRemaining, readLength);
        int bytesRead;
        try {
            bytesRead = inputStream.read(buffer, offset, bytesToRead);
        } catch (IOException e) {
            throw wrap(e);
        }
        if (bytesRead == -1) {
            if (bytesRemaining != C.LENGTH_UNSET) {
                throw wrap(new EOFException());
            }
            return C.RESULT_END_OF_INPUT;
        }
        if (bytesRemaining != C.LENGTH_UNSET) {
            bytesRemaining -= bytesRead;
        }
        bytesTransferred(bytesRead);
        return bytesRead;
    }

    @Override
    public final Uri getUri() {
        return uri;
    }

    @Override
    public void close() throws IOException {
        uri = null;
        try {
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (IOException e) {
            throw wrap(e);
        } finally {
            inputStream = null;
            if (opened) {
                opened = false;
                transferEnded();
            }
        }
    }
}
