package com.zenletor.downloader.database;

import androidx.room.g;
import androidx.room.j;
import androidx.room.l;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class ContentDownloadDatabase_Impl extends ContentDownloadDatabase {

    private volatile ContentDownloadDao dao;

    @Override
    protected androidx.j.a.c_2 b(androidx.room.a_2 configuration) {
        // Schema version 2; the two hashes passed below are checked against the stored identity
        // hash when the database opens.
        l callback = new l(configuration, new l.a_2(2) {
            @Override
            public void b(androidx.j.a.b_2 _db) {
                // Every column is NOT NULL, so the TEXT columns must never get a null value from
                // the converter on insert or update.
                _db.c("CREATE TABLE IF NOT EXISTS `ContentDownloads` (`_id` INTEGER NOT NULL, `_contentPartId` INTEGER NOT NULL, `_contentId` INTEGER NOT NULL, `_created` INTEGER NOT NULL, `_group` INTEGER NOT NULL, `_downloadStats` TEXT NOT NULL, `_downloadDrmLicenseInfo` TEXT NOT NULL, `_contentStats` TEXT NOT NULL, `_fileStats` TEXT NOT NULL, `_playbackStats` TEXT NOT NULL, `_metaStats` TEXT NOT NULL, PRIMARY KEY(`_id`))");
                // Composite index on (_group, _contentId) serves queries that filter by group.
                _db.c("CREATE  INDEX `index_ContentDownloads__group__contentId` ON `ContentDownloads` (`_group`, `_contentId`)");
                _db.c("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Records the schema identity hash so a later open can detect a mismatched schema.
                _db.c("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"d9edc965d3a0046c5fae19d45ee046ac\")");
            }

            @Override
            public void a(androidx.j.a.b_2 _db) {
                // Drops the table and all stored downloads; runs only when the library chooses a
                // destructive rebuild.
                _db.c("DROP TABLE IF EXISTS `ContentDownloads`");
            }

            @Override
            protected void d(androidx.j.a.b_2 _db) {
                if (ContentDownloadDatabase_Impl.this.c_4 != null) {
                    int _size = ContentDownloadDatabase_Impl.this.c_4.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((j.b_2) ContentDownloadDatabase_Impl.this.c_4.get(_i)).a(_db);
                    }
                }
            }

            @Override
            public void c(androidx.j.a.b_2 _db) {
                // The open database must be stored before the base open step runs and before any
                // callback sees it.
                ContentDownloadDatabase_Impl.this.a = _db;
                ContentDownloadDatabase_Impl.this.a(_db);
                if (ContentDownloadDatabase_Impl.this.c_4 != null) {
                    int _size = ContentDownloadDatabase_Impl.this.c_4.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((j.b_2) ContentDownloadDatabase_Impl.this.c_4.get(_i)).b(_db);
                    }
                }
            }

            @Override
            public void f(androidx.j.a.b_2 _db) {
                androidx.room.b.b_2.a(_db);
            }

            // Checks the table on disk after a migration. Any difference in column name, type, NOT
            // NULL flag, primary key position or index throws instead of opening.
            @Override
            protected void e(androidx.j.a.b_2 _db) {
                HashMap<String, androidx.room.b.d_2.a_2> _columnsContentDownloads = new HashMap<>(11);
                // Last argument 1 marks _id as the first and only primary-key column; 0 on the
                // others means they are not part of the key.
                _columnsContentDownloads.put("_id", new androidx.room.b.d_2.a_2("_id", "INTEGER", true, 1));
                _columnsContentDownloads.put("_contentPartId", new androidx.room.b.d_2.a_2("_contentPartId", "INTEGER", true, 0));
                _columnsContentDownloads.put("_contentId", new androidx.room.b.d_2.a_2("_contentId", "INTEGER", true, 0));
                _columnsContentDownloads.put("_created", new androidx.room.b.d_2.a_2("_created", "INTEGER", true, 0));
                _columnsContentDownloads.put("_group", new androidx.room.b.d_2.a_2("_group", "INTEGER", true, 0));
                _columnsContentDownloads.put("_downloadStats", new androidx.room.b.d_2.a_2("_downloadStats", "TEXT", true, 0));
                _columnsContentDownloads.put("_downloadDrmLicenseInfo", new androidx.room.b.d_2.a_2("_downloadDrmLicenseInfo", "TEXT", true, 0));
                _columnsContentDownloads.put("_contentStats", new androidx.room.b.d_2.a_2("_contentStats", "TEXT", true, 0));
                _columnsContentDownloads.put("_fileStats", new androidx.room.b.d_2.a_2("_fileStats", "TEXT", true, 0));
                _columnsContentDownloads.put("_playbackStats", new androidx.room.b.d_2.a_2("_playbackStats", "TEXT", true, 0));
                _columnsContentDownloads.put("_metaStats", new androidx.room.b.d_2.a_2("_metaStats", "TEXT", true, 0));
                HashSet<androidx.room.b.d_2.b_2> _foreignKeysContentDownloads = new HashSet<>(0);
                HashSet<androidx.room.b.d_2.d_3> _indicesContentDownloads = new HashSet<>(1);
                _indicesContentDownloads.add(new androidx.room.b.d_2.d_3("index_ContentDownloads__group__contentId", false, Arrays.asList(new String[]{"_group", "_contentId"})));
                androidx.room.b.d_2 _infoContentDownloads = new androidx.room.b.d_2("ContentDownloads", _columnsContentDownloads, _foreignKeysContentDownloads, _indicesContentDownloads);
                androidx.room.b.d_2 _existingContentDownloads = androidx.room.b.d_2.a(_db, "ContentDownloads");
                if (_infoContentDownloads.equals(_existingContentDownloads)) {
                    return;
                }
                throw new IllegalStateException("Migration didn't properly handle ContentDownloads(com.zenletor.downloader.database.ContentDownloadInfo).\n Expected:\n" + _infoContentDownloads + "\n" + " Found:\n" + _existingContentDownloads);
            }

            @Override
            public void g(androidx.j.a.b_2 _db) {}

        }, "d9edc965d3a0046c5fae19d45ee046ac", "3e9d52757b3b89cc921b24fca56700e2");
        androidx.j.a.c_2.b_2 _sqliteConfig = androidx.j.a.c_2.b_2.a(configuration.b).a(configuration.c).a(callback).a();
        return configuration.a.a(_sqliteConfig);
    }

    @Override
    protected g c() {
        HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        // Only the ContentDownloads table is watched for invalidation; there are no shadow tables
        // or views.
        return new g(this, _shadowTablesMap, _viewTables, "ContentDownloads");
    }

    @Override
    public ContentDownloadDao getDao() {
        if (this.dao != null) {
            return this.dao;
        }
        synchronized (this) {
            ContentDownloadDao contentDownloadDao;
            // Checked again under the lock so two threads racing past the first check still create
            // only one DAO.
            if (this.dao == null) {
                this.dao = new ContentDownloadDaoImpl(this);
            }
            contentDownloadDao = this.dao;
            return contentDownloadDao;
        }
    }
}
