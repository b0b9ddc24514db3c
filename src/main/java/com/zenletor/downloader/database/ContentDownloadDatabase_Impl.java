/*
 * Builds the concrete Room database for schema version 2 of the ContentDownloads table. The open
 * helper it returns creates the table and index for a new file and checks the table's shape after
 * migrating an older one. On every open it stores the connection and starts the invalidation
 * tracker before running user callbacks. It also empties the table on request and lazily creates
 * the one ContentDownloadDaoImpl that ContentDownloadDatabase forwards to.
 */
package com.zenletor.downloader.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class ContentDownloadDatabase_Impl extends ContentDownloadDatabase {

    /**
     * Volatile, so a DAO published under the lock in getDao is seen fully constructed by threads
     * that read it without locking.
     */
    private volatile ContentDownloadDao dao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Declares schema version 2. The first hash string is the one createAllTables writes into
        // room_master_table, and it is checked against the stored row when an existing file is
        // opened.
        RoomOpenHelper callback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Every column is NOT NULL and _id is the only key column, so no row can hold NULL
                // in any of the six text fields.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `ContentDownloads` (`_id` INTEGER NOT NULL, `_contentPartId` INTEGER NOT NULL, `_contentId` INTEGER NOT NULL, `_created` INTEGER NOT NULL, `_group` INTEGER NOT NULL, `_downloadStats` TEXT NOT NULL, `_downloadDrmLicenseInfo` TEXT NOT NULL, `_contentStats` TEXT NOT NULL, `_fileStats` TEXT NOT NULL, `_playbackStats` TEXT NOT NULL, `_metaStats` TEXT NOT NULL, PRIMARY KEY(`_id`))");
                // The composite index on _group and _contentId is not unique, so repeated pairs
                // are allowed.
                _db.execSQL("CREATE  INDEX `index_ContentDownloads__group__contentId` ON `ContentDownloads` (`_group`, `_contentId`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"d9edc965d3a0046c5fae19d45ee046ac\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Drops only the data table and leaves room_master_table in place.
                _db.execSQL("DROP TABLE IF EXISTS `ContentDownloads`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (ContentDownloadDatabase_Impl.this.mCallbacks != null) {
                    int _size = ContentDownloadDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) ContentDownloadDatabase_Impl.this.mCallbacks.get(_i)).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The connection is stored and the invalidation tracker set up before user
                // callbacks run, so both are ready by the time those callbacks receive the
                // database.
                ContentDownloadDatabase_Impl.this.mDatabase = _db;
                ContentDownloadDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (ContentDownloadDatabase_Impl.this.mCallbacks != null) {
                    int _size = ContentDownloadDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) ContentDownloadDatabase_Impl.this.mCallbacks.get(_i)).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Removes full-text-search sync triggers before migration steps run.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            protected void validateMigration(SupportSQLiteDatabase _db) {
                // Describes the shape the table must have after migration. Each Column takes a
                // name, a type, a NOT NULL flag and a primary-key position, where 1 marks _id as
                // the sole key column and 0 marks the rest.
                HashMap<String, TableInfo.Column> _columnsContentDownloads = new HashMap<>(11);
                _columnsContentDownloads.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1));
                _columnsContentDownloads.put("_contentPartId", new TableInfo.Column("_contentPartId", "INTEGER", true, 0));
                _columnsContentDownloads.put("_contentId", new TableInfo.Column("_contentId", "INTEGER", true, 0));
                _columnsContentDownloads.put("_created", new TableInfo.Column("_created", "INTEGER", true, 0));
                _columnsContentDownloads.put("_group", new TableInfo.Column("_group", "INTEGER", true, 0));
                _columnsContentDownloads.put("_downloadStats", new TableInfo.Column("_downloadStats", "TEXT", true, 0));
                _columnsContentDownloads.put("_downloadDrmLicenseInfo", new TableInfo.Column("_downloadDrmLicenseInfo", "TEXT", true, 0));
                _columnsContentDownloads.put("_contentStats", new TableInfo.Column("_contentStats", "TEXT", true, 0));
                _columnsContentDownloads.put("_fileStats", new TableInfo.Column("_fileStats", "TEXT", true, 0));
                _columnsContentDownloads.put("_playbackStats", new TableInfo.Column("_playbackStats", "TEXT", true, 0));
                _columnsContentDownloads.put("_metaStats", new TableInfo.Column("_metaStats", "TEXT", true, 0));
                HashSet<TableInfo.ForeignKey> _foreignKeysContentDownloads = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesContentDownloads = new HashSet<>(1);
                // false marks the index as non-unique, matching the CREATE INDEX in
                // createAllTables.
                _indicesContentDownloads.add(new TableInfo.Index("index_ContentDownloads__group__contentId", false, Arrays.asList(new String[]{"_group", "_contentId"})));
                TableInfo _infoContentDownloads = new TableInfo("ContentDownloads", _columnsContentDownloads, _foreignKeysContentDownloads, _indicesContentDownloads);
                TableInfo _existingContentDownloads = TableInfo.read(_db, "ContentDownloads");
                // Compares the expected columns, foreign keys and indices with those read back
                // from the file. Any difference, such as a column a migration left nullable,
                // throws with both shapes in the message.
                if (_infoContentDownloads.equals(_existingContentDownloads)) {
                    return;
                }
                throw new IllegalStateException("Migration didn't properly handle ContentDownloads(com.zenletor.downloader.database.ContentDownloadInfo).\n Expected:\n" + _infoContentDownloads + "\n" + " Found:\n" + _existingContentDownloads);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {}

        }, "d9edc965d3a0046c5fae19d45ee046ac", "3e9d52757b3b89cc921b24fca56700e2");
        // The file name and the SQLite factory both come from the configuration Room was built
        // with.
        SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(callback).build();
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, unless the builder allowed main-thread queries.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `ContentDownloads`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Forces a full WAL checkpoint after the delete commits, then closes the returned
            // cursor at once.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction
            // is still open on this connection.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // With no shadow tables or views, only ContentDownloads is observed for changes.
        HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ContentDownloads");
    }

    @Override
    public ContentDownloadDao getDao() {
        // Checks twice: the unlocked check returns quickly once the DAO exists, and the check
        // repeated under the monitor stops two threads from each creating a DAO.
        if (this.dao != null) {
            return this.dao;
        }
        synchronized (this) {
            ContentDownloadDao contentDownloadDao;
            if (this.dao == null) {
                this.dao = new ContentDownloadDaoImpl(this);
            }
            contentDownloadDao = this.dao;
            return contentDownloadDao;
        }
    }
}
