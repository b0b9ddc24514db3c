/*
 * An ExoPlayer DataSource that streams one entry of a zip archive on local storage. open splits
 * the URI with UriResolver into an existing archive path and an entry name; for example
 * /sdcard/d/pack.zip/video/seg1.ts becomes archive /sdcard/d/pack.zip and entry video/seg1.ts. It
 * then skips to the spec position and counts down the bytes to serve. Open archives are shared
 * across instances in a static, reference-counted map, so each successful open must be paired with
 * close. Callers go open, then read until -1, then close, and listeners see start, byte counts and
 * end in that order.
 */
package com.branovex.android.download;

import android.net.Uri;
import android.util.Pair;

import com.branovex.util.Streams;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipDataSource implements DataSource {


    /**
     * One holder per archive path across all instances, guarded by synchronizing on the map
     * itself.
     */
    private static final Map<String, ZipFileHolder> openZipFiles = new HashMap<String, ZipFileHolder>();
    private final List<TransferListener> listeners = new ArrayList<TransferListener>();

    private final boolean notifyListeners;
    /**
     * Set only after open succeeds, so close sends onTransferEnd only for transfers that sent
     * onTransferStart.
     */
    private boolean opened;
    private InputStream stream;
    private Uri uri;

    private DataSpec dataSpec;
    private long bytesRemaining;

    /**
     * Kept so the failure path and close release the same archive reference that open acquired.
     */
    private String zipPath;

    /**
     * Wraps every IOException so open, read and close expose a single exception type.
     */
    public static class ZipDataSourceException extends IOException {
        public ZipDataSourceException(IOException e) {
            super(e);
        }
    }

    public ZipDataSource(TransferListener listener) {
        this.notifyListeners = false;
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public ZipDataSource() {
        this(null);
    }


    // Adds a transfer listener
    @Override
    public void addTransferListener(TransferListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    // Opens the zip entry the spec's uri points to
    @Override
    public long open(DataSpec spec) throws ZipDataSourceException {
        try {
            this.dataSpec = spec;
            this.uri = spec.uri;

            Pair<String, String> pair = UriResolver.resolveLocalFile(uri);
            if (pair == null) {
                throw new FileNotFoundException("Zip file " + uri + " not found!");
            }
            zipPath = pair.first;
            // Takes one reference on the shared archive; every error thrown after this point is
            // caught below, and the catch gives that reference back.
            ZipFile zipFile = openZipFile(pair.first);
            ZipEntry entry = zipFile.getEntry(pair.second);
            if (entry == null) {
                throw new FileNotFoundException("Entry " + pair.second + " not found in " + uri.getPath());
            }
            stream = zipFile.getInputStream(entry);
            skipToPosition(spec);
            // A length of -1 means read to the end of the entry, e.g. an entry of 1000 bytes
            // opened at position 200 gives 800. A position past the end, or a size of -1 for an
            // unknown size, makes this negative and raises EOFException.
            bytesRemaining = spec.length == -1 ? entry.getSize() - spec.position : spec.length;
            if (bytesRemaining < 0) {
                throw new EOFException();
            }
        } catch (IOException e) {
            Streams.closeQuietly(stream);
            stream = null;
            releaseZipFile(zipPath);
            // Clearing zipPath after releasing keeps a later close from dropping the same
            // reference a second time.
            zipPath = null;
            throw new ZipDataSourceException(e);
        }

        opened = true;
        for (TransferListener listener : listeners) {
            listener.onTransferStart(this, spec, false);
        }

        return bytesRemaining;
    }

    // Reads from the opened entry
    @Override
    public int read(byte[] buffer, int offset, int readLength) throws ZipDataSourceException {

        // Ends the stream once the counted bytes are used, without touching the underlying stream.
        if (bytesRemaining == 0) {
            return -1;
        }

        int bytesRead = 0;
        try {
            // The request is capped at bytesRemaining, e.g. 800 left and readLength 4096 asks for
            // 800. The cast is safe because the minimum never exceeds readLength.
            bytesRead = stream.read(buffer, offset, (int) Math.min(bytesRemaining, readLength));
        } catch (IOException e) {
            throw new ZipDataSourceException(e);
        }

        // A -1 or 0 from the stream is passed through unchanged and is not reported to listeners.
        if (bytesRead > 0) {
            bytesRemaining -= bytesRead;
            for (TransferListener listener : listeners) {
                listener.onBytesTransferred(this, dataSpec, false, bytesRead);
            }
        }

        return bytesRead;
    }


    // Returns the uri of the opened source
    @Override
    public Uri getUri() {
        return uri;
    }

    // Closes the entry stream and releases the zip file
    @Override
    public void close() throws ZipDataSourceException {
        uri = null;

        try {
            if (stream != null) {
                stream.close();
            }
            // Drops this instance's reference; the archive is closed only when the last user
            // releases it.
            releaseZipFile(zipPath);
        }
        catch(IOException e) {
            throw new ZipDataSourceException(e);
        } finally {
            zipPath = null;
            stream = null;
            if (opened) {
                opened = false;
                for (TransferListener listener : listeners) {
                    listener.onTransferEnd(this, dataSpec, false);
                }
            }
        }
        dataSpec = null;
    }

    /**
     * InputStream.skip may skip fewer bytes than asked, so it loops; a skip of zero with bytes
     * still left is treated as an unreachable position, and open turns that into a
     * ZipDataSourceException.
     */
    private void skipToPosition(DataSpec spec) throws IOException {
        long bytesToSkip = spec.position;
        while (bytesToSkip > 0) {
            long skipped = stream.skip(bytesToSkip);
            bytesToSkip -= skipped;
            if (skipped == 0 && bytesToSkip > 0) {
                throw new IOException("Unable to seek to position in " + uri);
            }
        }
    }

    private static class ZipFileHolder {
        public ZipFileHolder(ZipFile zipFile) {
            this.zipFile = zipFile;
            // Starts at 1 because the holder is created on behalf of the caller that opens it.
            refCount = 1;
        }

        ZipFile zipFile;
        int refCount;
    }

    /**
     * Returns the cached archive and counts one more user, or opens the file and registers it;
     * ZipFile's constructor throws for a missing or invalid file before anything is stored.
     */
    private static ZipFile openZipFile(String path) throws IOException {
        synchronized (openZipFiles) {
            ZipFileHolder holder = openZipFiles.get(path);
            if (holder != null) {
                holder.refCount++;
                return holder.zipFile;
            }
            holder = new ZipFileHolder(new ZipFile(path));
            openZipFiles.put(path, holder);
            return holder.zipFile;
        }
    }

    /**
     * An unknown or null path is ignored. At zero references the archive is closed, ignoring close
     * errors, and removed, so the next open reopens the file.
     */
    private static void releaseZipFile(String path) {
        synchronized (openZipFiles) {
            ZipFileHolder holder = openZipFiles.get(path);
            if (holder == null) return;
            holder.refCount--;
            if (holder.refCount <= 0) {
                try {
                    holder.zipFile.close();
                } catch (IOException ignored) {
                }
                openZipFiles.remove(path);
            }

        }
    }

}
