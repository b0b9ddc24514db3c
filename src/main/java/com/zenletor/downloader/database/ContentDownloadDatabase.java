/*
 * Makes the Room database usable as a ContentDownloadDao itself by forwarding each call to the DAO
 * from getDao() while holding a private lock. As a result, calls made through this class from
 * different threads run one at a time, reads included. Methods that take an object argument throw
 * on null before locking. The companion supplies the schema migrations to register.
 */
package com.zenletor.downloader.database;

import androidx.room.RoomDatabase;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.zenletor.downloader.database.migration.ContentDownloadMigration;
import com.zenletor.downloader.database.migration.DatabaseMigration;

import java.util.List;

public abstract class ContentDownloadDatabase extends RoomDatabase implements ContentDownloadDao {

    /**
     * Per-instance monitor held around every delegated call; it is separate from the monitor on
     * this that getDao's lazy creation uses.
     */
    private final Object lock = new Object();
    public static final Companion companion = new Companion(null);

    public static final class Companion {

        private Companion() {}

        /**
         * Builds a new array on each call, holding one migration.
         */
        public final DatabaseMigration[] getMigrations() {
            return new DatabaseMigration[]{new ContentDownloadMigration()};
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Supplied by the concrete subclass, and every method below routes through it.
     */
    public abstract ContentDownloadDao getDao();

    @Override
    public long insert(ContentDownloadInfo contentDownloadInfo) {
        // A null argument throws here, before the lock is taken or the database touched.
        Intrinsics.checkParameterIsNotNull(contentDownloadInfo, "contentDownloadInfo");
        long insert;
        synchronized (this.lock) {
            insert = getDao().insert(contentDownloadInfo);
        }
        return insert;
    }

    @Override
    public List<Long> insertAll(List<ContentDownloadInfo> contentDownloadInfoList) {
        Intrinsics.checkParameterIsNotNull(contentDownloadInfoList, "contentDownloadInfoList");
        List<Long> insertAll;
        synchronized (this.lock) {
            insertAll = getDao().insertAll(contentDownloadInfoList);
        }
        return insertAll;
    }

    @Override
    public void update(ContentDownloadInfo contentDownloadInfo) {
        Intrinsics.checkParameterIsNotNull(contentDownloadInfo, "contentDownloadInfo");
        synchronized (this.lock) {
            getDao().update(contentDownloadInfo);
            Unit unit = Unit.INSTANCE;
        }
    }

    @Override
    public void delete(ContentDownloadInfo contentDownloadInfo) {
        Intrinsics.checkParameterIsNotNull(contentDownloadInfo, "contentDownloadInfo");
        synchronized (this.lock) {
            getDao().delete(contentDownloadInfo);
            Unit unit = Unit.INSTANCE;
        }
    }

    /**
     * Takes the same lock as the writes, so a read through this class never overlaps a write made
     * through it.
     */
    @Override
    public List<ContentDownloadInfo> getAll() {
        List<ContentDownloadInfo> all;
        synchronized (this.lock) {
            all = getDao().getAll();
        }
        return all;
    }

    @Override
    public ContentDownloadInfo getById(int id) {
        ContentDownloadInfo contentDownloadInfo;
        synchronized (this.lock) {
            contentDownloadInfo = getDao().getById(id);
        }
        return contentDownloadInfo;
    }

    @Override
    public ContentDownloadInfo getByContentId(long contentId) {
        ContentDownloadInfo contentDownloadInfo;
        synchronized (this.lock) {
            contentDownloadInfo = getDao().getByContentId(contentId);
        }
        return contentDownloadInfo;
    }

    @Override
    public List<ContentDownloadInfo> getByGroup(int group) {
        List<ContentDownloadInfo> byGroup;
        synchronized (this.lock) {
            byGroup = getDao().getByGroup(group);
        }
        return byGroup;
    }

    @Override
    public void deleteAll() {
        synchronized (this.lock) {
            getDao().deleteAll();
        }
    }
}
