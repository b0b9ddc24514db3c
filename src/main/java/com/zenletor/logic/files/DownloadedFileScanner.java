/*
 * Scans external storage volumes for package files, reads the meta.json inside each archive, and
 * registers new content and downloads for it. startScan hands the work to a background handler
 * thread. That thread first gathers the paths the download manager already tracks, removing
 * records whose files are gone. It then lists candidate files by extension, and indexNewFiles
 * parses each untracked file, filters it by the app's language and flushes saved content and
 * enqueued downloads in batches. The scanning flag, set under lock, keeps to one scan at a time
 * per instance.
 */
package com.zenletor.logic.files;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;

import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import com.google.gson.Gson;
import com.zenletor.core.StorageHelper;
import com.zenletor.core.logging.AppLog;
import com.zenletor.db.Content;
import com.zenletor.db.ContentMapper;
import com.zenletor.downloader.ContentDownloadManager;
import com.zenletor.drm.DrmManager;
import com.zenletor.entity.content.TContent;
import com.zenletor.entity.download.ContentDownload;
import com.zenletor.logic.presenters.ContentHandler;
import com.zenletor.plus.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class DownloadedFileScanner {
    /**
     * Single shared reader created in this code, since its constructor is private; indexNewFiles
     * calls readMetadata through it.
     */
    public final static ZipMetadataReader Companion = new ZipMetadataReader();
    private final Context context;
    private final DrmManager drmManager;
    private final Gson gson;
    private final ContentHandler contentHandler;
    private final ContentDownloadManager downloadManager;
    private final StorageHelper storageAccessHandler;
    /**
     * Guards the check-and-set of scanning in startScan so that two callers cannot both start a
     * scan.
     */
    private final Object lock = new Object();
    /**
     * True from the moment a scan is posted until its runnable finishes; volatile because it is
     * cleared on the handler thread and read by callers on other threads.
     */
    private volatile boolean scanning;
    /**
     * Each scanner owns its own background thread, started through IoHandlerFactory in the
     * constructor, and all scan work runs there in posting order.
     */
    private final Handler ioHandler;

    public DownloadedFileScanner(Context context, DrmManager drmManager, Gson gson, ContentHandler contentHandler,
                                 ContentDownloadManager downloadManager, StorageHelper storageAccessHandler) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(drmManager, "drmManager");
        Intrinsics.checkParameterIsNotNull(gson, "gson");
        Intrinsics.checkParameterIsNotNull(contentHandler, "contentHandler");
        Intrinsics.checkParameterIsNotNull(downloadManager, "contentDownloadManager");
        Intrinsics.checkParameterIsNotNull(storageAccessHandler, "storageAccessHandler");
        this.context = context;
        this.drmManager = drmManager;
        this.gson = gson;
        this.contentHandler = contentHandler;
        this.downloadManager = downloadManager;
        this.storageAccessHandler = storageAccessHandler;
        this.ioHandler = (Handler) IoHandlerFactory.INSTANCE.invoke();
    }

    /**
     * Starts a scan unless one is already running or the DRM manager is not ready; in either case
     * the call is dropped, not deferred. The scan runs asynchronously, so this returns before any
     * file is read.
     */
    public final void startScan() {
        synchronized (lock) {
            if (scanning || !this.drmManager.isReady()) {
                return;
            }
            scanning = true;

            ioHandler.post(new Runnable() {
                @Override
                public final void run() {
                    DownloadedFileScanner downloadedFileScanner = DownloadedFileScanner.this;

                    try {
                        // Tracked paths are collected before files are listed so that
                        // indexNewFiles can skip them; this call may also delete download records
                        // whose files no longer exist.
                        Set<String> ignoredFilePaths = downloadedFileScanner.collectSkippablePaths();
                        List<File> candidates = downloadedFileScanner.findCandidateFiles();
                        if (!candidates.isEmpty()) {
                            downloadedFileScanner.indexNewFiles(candidates, ignoredFilePaths);
                        }
                    } catch (Exception e) {
                        // Any failure ends this run of the scan; it is logged, and the flag is
                        // still cleared below so that a later call can start a new scan.
                        AppLog.error((Throwable) e);
                    }

                    downloadedFileScanner.scanning = false;
                }
            });
        }
    }

    /**
     * Lists files on the external volumes whose extension is in the file_exts resource array; when
     * there are no resources, an empty extension list is passed on.
     */
    private final List<File> findCandidateFiles() {
        Resources resources = this.context.getResources();
        String[] stringArray;
        List<String> fileExtensions = (resources == null || (stringArray = resources.getStringArray(R.array.file_exts)) == null || (fileExtensions = ArraysKt.toList(stringArray)) == null) ? CollectionsKt.emptyList() : fileExtensions;
        List<String> externalVolumePaths = this.storageAccessHandler.getExternalVolumePaths();
        return this.storageAccessHandler.listFilesWithExtensions(externalVolumePaths, fileExtensions);
    }

    /**
     * Parses each file that is not in ignoredFilePaths and keeps those whose metadata language
     * matches the app's. For each match it collects a Content record when the handler does not yet
     * know the id, and an (id, file) pair in every case, known ids included. count resets per
     * batch while processed runs across the whole list. Skipped files still advance both, so 120
     * files flush after the 50th, 100th and 120th file.
     */
    private final void indexNewFiles(List<? extends File> list, Set<String> ignoredFilePaths) {
        String packageLanguage = this.context.getString(R.string.language);
        List<Pair<Long, File>> ids = new ArrayList();
        List<Content> newDownloads = new ArrayList();
        int count = 0;
        int processed = 0;
        for (File file : list) {
            if (!ignoredFilePaths.contains(file.getAbsolutePath())) {
                // Null means the file could not be opened, had no meta.json or did not parse; such
                // files are passed over without error.
                TContent metadata = Companion.readMetadata(file, this.gson);
                if (metadata != null) {
                    Intrinsics.checkExpressionValueIsNotNull(packageLanguage, "packageLanguage");
                    if (matchesLanguage(metadata, packageLanguage)) {
                        if (!this.contentHandler.hasContent(metadata.id)) {
                            Content content = ContentMapper.toContent(metadata);
                            Intrinsics.checkExpressionValueIsNotNull(content, "Transporter.toContent(tContent)");
                            newDownloads.add(content);
                        }
                        ids.add(new Pair(Long.valueOf(metadata.id), file));
                    }
                }
            }
            count++;
            processed++;
            // flush in batches of 50 and once more after the last file
            if (count == 50 || processed == list.size()) {
                if (!newDownloads.isEmpty()) {
                    this.contentHandler.saveNewContents(newDownloads);
                }
                if (!ids.isEmpty()) {
                    // Pairs are passed as a copy made by CollectionsKt.toList before the list is cleared below.
                    this.downloadManager.enqueueDownloads(CollectionsKt.toList(ids), true, null, null);
                }
                // Clearing after each flush keeps a batch from being saved or enqueued a second
                // time.
                newDownloads.clear();
                ids.clear();
                count = 0;
            }
        }
    }

    /**
     * Compares case-insensitively, so a content language of english matches a package language of
     * English. With an empty content language and a package language of French, language becomes
     * the empty string and the result is false.
     */
    private final boolean matchesLanguage(TContent tContent, String packageLanguage) {
        String language = tContent.language;
        CharSequence charSequence = language;
        // content without a language matches every package except a French one
        if (charSequence == null || charSequence.length() == 0) {
            language = StringsKt.equals(packageLanguage, "french", true) ? "" : packageLanguage;
        }
        return StringsKt.equals(packageLanguage, language, true);
    }

    /**
     * Returns the paths to leave out of indexing and removes stale download records. A path goes
     * into the set when its file exists, or when the file is missing but its download is QUEUED or
     * FAILED. When the file is missing and the download has any other status, its id is removed
     * and its path is not added to the set.
     */
    private final Set<String> collectSkippablePaths() {
        HashSet ignoredFilePaths = new HashSet();
        List<ContentDownload> downloads = this.downloadManager.getAllDownloads();
        List<Integer> missingIds = new ArrayList();
        for (ContentDownload item : downloads) {
            boolean skip = true;
            if (!new File(item.getFileStats().getFilePath()).exists()) {
                switch (item.getDownloadStats().getStatus()) {
                    case QUEUED:
                    case FAILED:
                        break;
                    default:
                        missingIds.add(Integer.valueOf(item.getId()));
                        skip = false;
                        break;
                }
            }
            if (skip) {
                ignoredFilePaths.add(item.getFileStats().getFilePath());
            }
        }
        // All stale ids go to the download manager in a single call, and only when there is at
        // least one.
        if (!missingIds.isEmpty()) {
            this.downloadManager.removeDownloads(missingIds, null);
        }
        return ignoredFilePaths;
    }



    /**
     * Reads small text and JSON entries from a zip archive by name suffix, opening and closing the
     * ZipFile on each call.
     */
    public final static class ZipMetadataReader {
        private ZipMetadataReader() {
        }


        /**
         * Returns the text of a VERSION entry, or 1 when the archive has no such entry or cannot
         * be read.
         */
        public final String getVersion(File file) {
            Intrinsics.checkParameterIsNotNull(file, "file");
            return readZipEntryText(file, "VERSION", "1");
        }

        /**
         * Returns the text of a PACKAGER entry, or 1.0.0 when the archive has no such entry or
         * cannot be read.
         */
        public final String getPackager(File file) {
            Intrinsics.checkParameterIsNotNull(file, "file");
            return readZipEntryText(file, "PACKAGER", "1.0.0");
        }

        /**
         * Joins every line of the first entry matching entryName with no separators, so an entry
         * holding 1.2 followed by a newline yields 1.2. Any failure while opening or reading the
         * archive returns fallback; a failure only while closing the reader still returns the text
         * already read.
         */
        private final String readZipEntryText(File file, String entryName, String fallback) {
            ZipFile zipFile = null;
            try {
                zipFile = new ZipFile(file);
                ZipEntry zipEntry = findZipEntry(entryName, zipFile);
                if (zipEntry == null) {
                    return fallback;
                }
                InputStream stream = zipFile.getInputStream(zipEntry);
                BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
                StringBuilder builder = new StringBuilder();
                for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                    builder.append(line);
                }
                String sb = builder.toString();
                Intrinsics.checkExpressionValueIsNotNull(sb, "sb.toString()");
                try {
                    reader.close();
                    return sb;
                } catch (Exception e) {
                    return sb;
                }
            } catch (Exception e2) {
                return fallback;
            } finally {
                // The archive is closed on every path, early returns included, and an error on
                // close is ignored.
                if (zipFile != null) {
                    try {
                        zipFile.close();
                    } catch (IOException e3) {
                    }
                }
            }
        }

        /**
         * Returns the first entry whose name passes the StringsKt.endsWith check against entryName, or null when
         * none does.
         */
        private final ZipEntry findZipEntry(String entryName, ZipFile zipFile) {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            ZipEntry zipEntry = null;
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                if (entry != null) {
                    String name = entry.getName();
                    Intrinsics.checkExpressionValueIsNotNull(name, "entry.name");
                    // A case-sensitive suffix match: for meta.json, both docs/meta.json and
                    // meta.json match, while META.JSON does not.
                    if (StringsKt.endsWith(name, entryName, false)) {
                        zipEntry = entry;
                        break;
                    }
                }
            }
            return zipEntry;
        }

        /**
         * Parses the first meta.json entry into a TContent with the given Gson; returns null when
         * the archive cannot be opened, has no such entry, or holds JSON that does not parse.
         */
        public final TContent readMetadata(File file, Gson gson) {
            Intrinsics.checkParameterIsNotNull(file, "file");
            Intrinsics.checkParameterIsNotNull(gson, "gson");
            TContent tContent = null;
            ZipFile zipFile = null;
            try {
                zipFile = new ZipFile(file);
                ZipEntry zipEntry = findZipEntry("meta.json", zipFile);
                if (zipEntry == null) {
                    return null;
                }
                InputStream inputStream = zipFile.getInputStream(zipEntry);
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                try {
                    // A parse failure leaves tContent null instead of propagating, so a single bad
                    // archive does not stop a scan.
                    tContent = (TContent) gson.fromJson(reader, TContent.class);
                } catch (Exception e) {
                }
                try {
                    reader.close();
                } catch (Exception e2) {
                }
                return tContent;
            } catch (Exception e4) {
                return tContent;
            } finally {
                if (zipFile != null) {
                    try {
                        zipFile.close();
                    } catch (IOException e5) {
                    }
                }
            }
        }
    }
}
