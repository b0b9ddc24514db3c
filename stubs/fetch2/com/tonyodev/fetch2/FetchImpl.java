// Stand-in for Fetch2 (com.tonyodev.fetch2:fetch2:3.0.x): the downloader behind Fetch. One worker
// thread downloads the queued requests in turn over HttpURLConnection; a partial file goes on with
// a Range request. Nothing is kept across processes.
package com.tonyodev.fetch2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.tonyodev.fetch2core.Func;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class FetchImpl implements Fetch {
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<FetchListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<Integer, Entry> entries = new LinkedHashMap<>();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private NetworkType networkType = NetworkType.ALL;
    private Entry running;

    FetchImpl(Context context) {
        this.context = context;
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                schedule();
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public Fetch addListener(FetchListener listener) {
        listeners.add(listener);
        return this;
    }

    @Override
    public synchronized Fetch enqueue(Request request, Func<Request> func, Func<Error> func2) {
        Entry old = entries.remove(request.getId());
        if (old != null) {
            stop(old, Status.REMOVED);
        }
        Entry entry = new Entry(request);
        entries.put(entry.id, entry);
        post(func, request);
        queued(entry);
        return this;
    }

    @Override
    public synchronized Fetch pause(int id, Func<Download> func, Func<Error> func2) {
        Entry entry = entries.get(id);
        if (entry == null || (entry.status != Status.QUEUED && entry.status != Status.DOWNLOADING)) {
            post(func2, entry == null ? Error.DOWNLOAD_NOT_FOUND : Error.REQUEST_NOT_SUCCESSFUL);
            return this;
        }
        stop(entry, Status.PAUSED);
        Download copy = entry.copy();
        post(func, copy);
        mainHandler.post(() -> {
            for (FetchListener listener : listeners) {
                listener.onPaused(copy);
            }
        });
        return this;
    }

    @Override
    public synchronized Fetch resume(int id, Func<Download> func, Func<Error> func2) {
        return requeue(id, func, func2, Status.PAUSED, Status.PAUSED);
    }

    @Override
    public synchronized Fetch retry(int id, Func<Download> func, Func<Error> func2) {
        return requeue(id, func, func2, Status.FAILED, Status.PAUSED);
    }

    @Override
    public synchronized Fetch remove(int id, Func<Download> func, Func<Error> func2) {
        Entry entry = entries.remove(id);
        if (entry == null) {
            post(func2, Error.DOWNLOAD_NOT_FOUND);
            return this;
        }
        stop(entry, Status.REMOVED);
        post(func, entry.copy());
        return this;
    }

    @Override
    public synchronized Fetch setGlobalNetworkType(NetworkType networkType) {
        this.networkType = networkType;
        if (running != null && !networkAllowed()) {
            stop(running, Status.QUEUED);
        }
        schedule();
        return this;
    }

    private Fetch requeue(int id, Func<Download> func, Func<Error> func2, Status from, Status alsoFrom) {
        Entry entry = entries.get(id);
        if (entry == null || (entry.status != from && entry.status != alsoFrom)) {
            post(func2, entry == null ? Error.DOWNLOAD_NOT_FOUND : Error.REQUEST_NOT_SUCCESSFUL);
            return this;
        }
        entry.error = Error.NONE;
        post(func, entry.copy());
        queued(entry);
        return this;
    }

    private void queued(Entry entry) {
        entry.status = Status.QUEUED;
        Download copy = entry.copy();
        boolean waiting = !networkAllowed();
        mainHandler.post(() -> {
            for (FetchListener listener : listeners) {
                listener.onQueued(copy, waiting);
            }
        });
        schedule();
    }

    /** Ends the transfer of an entry that is running: the worker sees the new status and stops. */
    private void stop(Entry entry, Status status) {
        entry.status = status;
    }

    private void schedule() {
        worker.execute(this::runQueue);
    }

    private boolean networkAllowed() {
        if (networkType == NetworkType.GLOBAL_OFF) {
            return false;
        }
        if (networkType == NetworkType.WIFI_ONLY) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
        }
        return true;
    }

    private void runQueue() {
        while (true) {
            Entry next = null;
            synchronized (this) {
                if (!networkAllowed()) {
                    return;
                }
                for (Entry entry : entries.values()) {
                    if (entry.status == Status.QUEUED) {
                        next = entry;
                        break;
                    }
                }
                if (next == null) {
                    return;
                }
                next.status = Status.DOWNLOADING;
                running = next;
            }
            download(next);
            synchronized (this) {
                running = null;
            }
        }
    }

    private void download(Entry entry) {
        try {
            File file = new File(entry.file);
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            long offset = file.exists() ? file.length() : 0;
            HttpURLConnection connection = (HttpURLConnection) new URL(entry.url).openConnection();
            connection.setConnectTimeout(20_000);
            // short reads, so that a pause or a removal is seen within a second
            connection.setReadTimeout(1_000);
            if (offset > 0) {
                connection.setRequestProperty("Range", "bytes=" + offset + "-");
            }
            int code = connection.getResponseCode();
            if (code == 200) {
                offset = 0;
            } else if (code != 206) {
                fail(entry, Error.REQUEST_NOT_SUCCESSFUL, new IOException("HTTP " + code + " for " + entry.url));
                return;
            }
            long length = connection.getContentLengthLong();
            entry.downloaded = offset;
            entry.total = length < 0 ? -1 : offset + length;
            long started = System.nanoTime();
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(file, offset > 0)) {
                byte[] buffer = new byte[8192];
                long reported = 0;
                int idleSeconds = 0;
                int read;
                while (true) {
                    try {
                        read = in.read(buffer);
                    } catch (SocketTimeoutException e) {
                        synchronized (this) {
                            if (entry.status != Status.DOWNLOADING) {
                                return;
                            }
                        }
                        if (++idleSeconds < 20) {
                            continue;
                        }
                        throw e;
                    }
                    if (read == -1) {
                        break;
                    }
                    idleSeconds = 0;
                    out.write(buffer, 0, read);
                    long now = System.nanoTime();
                    synchronized (this) {
                        if (entry.status != Status.DOWNLOADING) {
                            return;
                        }
                        entry.downloaded += read;
                        // progress at most four times a second; posted under the lock, so it
                        // comes before the events of a pause that follows
                        if (reported == 0 || now - reported >= 250_000_000L) {
                            reported = now;
                            long millis = Math.max(1, (now - started) / 1_000_000);
                            long perSecond = (entry.downloaded - offset) * 1000 / millis;
                            long eta = entry.total < 0 || perSecond == 0 ? -1 : (entry.total - entry.downloaded) * 1000 / perSecond;
                            Download copy = entry.copy();
                            mainHandler.post(() -> {
                                for (FetchListener listener : listeners) {
                                    listener.onProgress(copy, eta, perSecond);
                                }
                            });
                        }
                    }
                }
            }
            Download copy;
            synchronized (this) {
                if (entry.status != Status.DOWNLOADING) {
                    return;
                }
                entry.status = Status.COMPLETED;
                entry.total = entry.downloaded;
                copy = entry.copy();
            }
            mainHandler.post(() -> {
                for (FetchListener listener : listeners) {
                    listener.onCompleted(copy);
                }
            });
        } catch (UnknownHostException | ConnectException e) {
            fail(entry, Error.NO_NETWORK_CONNECTION, e);
        } catch (SocketTimeoutException e) {
            fail(entry, Error.CONNECTION_TIMED_OUT, e);
        } catch (IOException e) {
            String message = String.valueOf(e.getMessage());
            fail(entry, message.contains("ENOSPC") || message.contains("No space") ? Error.NO_STORAGE_SPACE : Error.UNKNOWN_IO_ERROR, e);
        }
    }

    private void fail(Entry entry, Error error, Throwable throwable) {
        Download copy;
        synchronized (this) {
            // a transfer cut off by pause or remove is no failure
            if (entry.status != Status.DOWNLOADING) {
                return;
            }
            entry.status = Status.FAILED;
            entry.error = error;
            copy = entry.copy();
        }
        mainHandler.post(() -> {
            for (FetchListener listener : listeners) {
                listener.onError(copy, error, throwable);
            }
        });
    }

    private <T> void post(Func<T> func, T result) {
        if (func != null) {
            mainHandler.post(() -> func.call(result));
        }
    }

    private static final class Entry implements Download {
        final int id;
        final String url;
        final String file;
        final int group;
        volatile Status status = Status.QUEUED;
        Error error = Error.NONE;
        long downloaded;
        long total = -1;

        Entry(Request request) {
            this(request.getId(), request.getUrl(), request.getFile(), request.getGroupId());
        }

        private Entry(int id, String url, String file, int group) {
            this.id = id;
            this.url = url;
            this.file = file;
            this.group = group;
        }

        Entry copy() {
            Entry copy = new Entry(id, url, file, group);
            copy.status = status;
            copy.error = error;
            copy.downloaded = downloaded;
            copy.total = total;
            return copy;
        }

        @Override public int getId() { return id; }
        @Override public String getUrl() { return url; }
        @Override public String getFile() { return file; }
        @Override public int getGroup() { return group; }
        @Override public Status getStatus() { return status; }
        @Override public Error getError() { return error; }
        @Override public long getDownloaded() { return downloaded; }
        @Override public long getTotal() { return total; }

        @Override
        public int getProgress() {
            return total <= 0 ? -1 : (int) (downloaded * 100 / total);
        }
    }
}
