// Stand-in for ExoPlayer 2.9.4 (com.google.android.exoplayer:exoplayer-core:2.9.4): extractor.DefaultExtractorInput, an
// ExtractorInput over an opened DataSource.
package com.google.android.exoplayer2.extractor;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.EOFException;
import java.io.IOException;

public final class DefaultExtractorInput implements ExtractorInput {

    private final byte[] scratchSpace = new byte[4096];
    private final DataSource dataSource;
    private final long streamLength;
    private long position;

    public DefaultExtractorInput(DataSource dataSource, long position, long length) {
        this.dataSource = dataSource;
        this.position = position;
        this.streamLength = length;
    }

    @Override
    public int read(byte[] target, int offset, int length) throws IOException, InterruptedException {
        if (Thread.interrupted()) {
            throw new InterruptedException();
        }
        int bytesRead = dataSource.read(target, offset, length);
        if (bytesRead == C.RESULT_END_OF_INPUT) {
            return C.RESULT_END_OF_INPUT;
        }
        position += bytesRead;
        return bytesRead;
    }

    @Override
    public boolean readFully(byte[] target, int offset, int length, boolean allowEndOfInput)
            throws IOException, InterruptedException {
        int bytesRead = 0;
        while (bytesRead < length) {
            int result = read(target, offset + bytesRead, length - bytesRead);
            if (result == C.RESULT_END_OF_INPUT) {
                if (allowEndOfInput && bytesRead == 0) {
                    return false;
                }
                throw new EOFException();
            }
            bytesRead += result;
        }
        return true;
    }

    @Override
    public void readFully(byte[] target, int offset, int length) throws IOException, InterruptedException {
        readFully(target, offset, length, false);
    }

    @Override
    public int skip(int length) throws IOException, InterruptedException {
        return read(scratchSpace, 0, Math.min(length, scratchSpace.length));
    }

    @Override
    public boolean skipFully(int length, boolean allowEndOfInput) throws IOException, InterruptedException {
        int bytesSkipped = 0;
        while (bytesSkipped < length) {
            int result = skip(length - bytesSkipped);
            if (result == C.RESULT_END_OF_INPUT) {
                if (allowEndOfInput && bytesSkipped == 0) {
                    return false;
                }
                throw new EOFException();
            }
            bytesSkipped += result;
        }
        return true;
    }

    @Override
    public void skipFully(int length) throws IOException, InterruptedException {
        skipFully(length, false);
    }

    @Override
    public long getPosition() {
        return position;
    }

    @Override
    public long getLength() {
        return streamLength;
    }
}
