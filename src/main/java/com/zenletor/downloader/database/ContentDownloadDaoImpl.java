/*
 * Stores ContentDownloadInfo records in the single ContentDownloads table of a Room database by
 * binding and reading the eleven columns by hand. The constructor builds three statement adapters
 * and one shared delete-all statement: an insert-or-replace, a delete by _id and an update by _id.
 * All of them use one ContentDownloadConverter, which turns the six structured fields into text on
 * the way in and back into objects on the way out. Each write wraps one adapter call in a
 * transaction on the database. Each read takes a pooled query, maps rows through the same
 * converter, and closes the cursor and releases the query in a finally block.
 */
package com.zenletor.downloader.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class ContentDownloadDaoImpl implements ContentDownloadDao {

    /**
     * Connection and transaction owner shared by every method; adapters and queries are created
     * against it, and each write begins and ends its transaction here.
     */
    private final RoomDatabase database;
    /**
     * Used by both insert and insertAll, so single and batch inserts bind rows identically.
     */
    private final EntityInsertionAdapter insertionAdapter;
    /**
     * Binds only the key, so the row removed is chosen by _id alone; the other fields of the
     * passed object play no part.
     */
    private final EntityDeletionOrUpdateAdapter deletionAdapter;
    /**
     * Binds twelve parameters: the eleven new column values and then the _id again for the WHERE
     * clause.
     */
    private final EntityDeletionOrUpdateAdapter updateAdapter;
    /**
     * Compiled once and handed out by acquire and taken back by release, so deleteAll reuses one
     * statement across calls.
     */
    private final SharedSQLiteStatement deleteAllStatement;
    /**
     * Shared by every bind method and every read, so a record survives a write and read back only
     * if each xToString method and the matching toX method invert one another.
     */
    private final ContentDownloadConverter converter;

    public ContentDownloadDaoImpl(RoomDatabase database) {
        // Created before the adapters because their bind methods read this field.
        this.converter = new ContentDownloadConverter();
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<ContentDownloadInfo>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, ContentDownloadInfo value) {
                // Parameters 1 to 11 follow the column list in createQuery position by position;
                // changing the order in one place without the other writes values into the wrong
                // columns.
                statement.bindLong(1, value.getId());
                statement.bindLong(2, value.getContentPartId());
                statement.bindLong(3, value.getContentId());
                statement.bindLong(4, value.getCreated());
                statement.bindLong(5, value.getGroup());
                // Each structured field is converted to text, and a null result is bound as SQL
                // NULL. The table declares these columns NOT NULL with no default, so a NULL makes
                // the statement fail even under OR REPLACE, and the enclosing transaction in
                // insert or insertAll rolls back.
                String _tmp = converter.downloadStatsToString(value.getDownloadStats());
                if (_tmp == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, _tmp);
                }
                _tmp = converter.drmLicenseInfoToString(value.getDrmLicenseInfo());
                if (_tmp == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, _tmp);
                }
                _tmp = converter.contentStatsToString(value.getContentStats());
                if (_tmp == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, _tmp);
                }
                _tmp = converter.fileStatsToString(value.getFileStats());
                if (_tmp == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, _tmp);
                }
                _tmp = converter.playbackStatsToString(value.getPlaybackStats());
                if (_tmp == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, _tmp);
                }
                _tmp = converter.metaStatsToString(value.getMetaStats());
                if (_tmp == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, _tmp);
                }
            }

            @Override
            public String createQuery() {
                // OR REPLACE deletes any existing row with the same _id and inserts the new one,
                // so inserting turns into an upsert keyed on _id; inserting an object with id 5
                // twice leaves one row holding the second object's values.
                return "INSERT OR REPLACE INTO `ContentDownloads`(`_id`,`_contentPartId`,`_contentId`,`_created`,`_group`,`_downloadStats`,`_downloadDrmLicenseInfo`,`_contentStats`,`_fileStats`,`_playbackStats`,`_metaStats`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<ContentDownloadInfo>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, ContentDownloadInfo value) {
                // The single bound value fills the one placeholder in the DELETE below.
                statement.bindLong(1, value.getId());
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `ContentDownloads` WHERE `_id` = ?";
            }
        };
        // Writes the same eleven columns as the insertion adapter, in the same order, and then
        // adds the key for the WHERE clause.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<ContentDownloadInfo>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, ContentDownloadInfo value) {
                statement.bindLong(1, value.getId());
                statement.bindLong(2, value.getContentPartId());
                statement.bindLong(3, value.getContentId());
                statement.bindLong(4, value.getCreated());
                statement.bindLong(5, value.getGroup());
                // Same conversion and NULL handling as insert, so a field that converts to null
                // fails the NOT NULL constraint here as well.
                String _tmp = converter.downloadStatsToString(value.getDownloadStats());
                if (_tmp == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, _tmp);
                }
                _tmp = converter.drmLicenseInfoToString(value.getDrmLicenseInfo());
                if (_tmp == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, _tmp);
                }
                _tmp = converter.contentStatsToString(value.getContentStats());
                if (_tmp == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, _tmp);
                }
                _tmp = converter.fileStatsToString(value.getFileStats());
                if (_tmp == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, _tmp);
                }
                _tmp = converter.playbackStatsToString(value.getPlaybackStats());
                if (_tmp == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, _tmp);
                }
                _tmp = converter.metaStatsToString(value.getMetaStats());
                if (_tmp == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, _tmp);
                }
                // Parameter 12 selects the row; since index 1 writes the same _id back, the row
                // keeps its key. If no row has that _id, the update touches nothing and does not
                // fall back to inserting.
                statement.bindLong(12, value.getId());
            }

            @Override
            public String createQuery() {
                return "UPDATE OR REPLACE `ContentDownloads` SET `_id` = ?,`_contentPartId` = ?,`_contentId` = ?,`_created` = ?,`_group` = ?,`_downloadStats` = ?,`_downloadDrmLicenseInfo` = ?,`_contentStats` = ?,`_fileStats` = ?,`_playbackStats` = ?,`_metaStats` = ? WHERE `_id` = ?";
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Has no WHERE clause, so it empties the table while the table and its index
                // remain.
                return "DELETE FROM ContentDownloads";
            }
        };
    }

    @Override
    public long insert(ContentDownloadInfo contentDownloadInfo) {
        // Each write runs in its own transaction and is committed only when setTransactionSuccessful() is reached. An
        // exception skips setTransactionSuccessful(), so endTransaction() rolls the write back.
        this.database.beginTransaction();
        try {
            // The returned rowid equals the bound _id, because _id is declared as an INTEGER
            // PRIMARY KEY; an object with id 7 yields 7.
            long _result = this.insertionAdapter.insertAndReturnId(contentDownloadInfo);
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * The whole list shares one transaction, so a failure on any element also undoes the rows
     * already inserted. The ids come back in input order, and an empty list gives an empty list.
     */
    @Override
    public List<Long> insertAll(List<ContentDownloadInfo> contentDownloadInfoList) {
        this.database.beginTransaction();
        try {
            List<Long> _result = this.insertionAdapter.insertAndReturnIdsList(contentDownloadInfoList);
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void delete(ContentDownloadInfo contentDownloadInfo) {
        this.database.beginTransaction();
        try {
            // Removes at most one row, and a missing _id is not an error.
            this.deletionAdapter.handle(contentDownloadInfo);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void update(ContentDownloadInfo contentDownloadInfo) {
        this.database.beginTransaction();
        try {
            // Replaces every column of the row whose _id matches the object, not just the fields
            // that changed.
            this.updateAdapter.handle(contentDownloadInfo);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        // Acquired before the transaction and released in the finally after endTransaction, so the
        // shared statement goes back whether the delete succeeds or throws.
        final SupportSQLiteStatement _stmt = this.deleteAllStatement.acquire();
        this.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteAllStatement.release(_stmt);
        }
    }

    @Override
    public List<ContentDownloadInfo> getAll() {
        String _tmp;
        // The query object comes from a pool keyed by argument count, 0 here, and must be released
        // after use. Rows arrive newest _created first, and rows with equal _created have no fixed
        // order.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM ContentDownloads ORDER BY _created DESC", 0);
        Cursor _cursor = DBUtil.query(this.database, _statement, false);
        try {
            // Column positions are resolved once by name before iterating; a missing column throws
            // here rather than reading from a wrong position later.
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            int _cursorIndexOfContentPartId = CursorUtil.getColumnIndexOrThrow(_cursor, "_contentPartId");
            int _cursorIndexOfContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "_contentId");
            int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "_created");
            int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "_group");
            int _cursorIndexOfDownloadStats = CursorUtil.getColumnIndexOrThrow(_cursor, "_downloadStats");
            int _cursorIndexOfDrmLicenseInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "_downloadDrmLicenseInfo");
            int _cursorIndexOfContentStats = CursorUtil.getColumnIndexOrThrow(_cursor, "_contentStats");
            int _cursorIndexOfFileStats = CursorUtil.getColumnIndexOrThrow(_cursor, "_fileStats");
            int _cursorIndexOfPlaybackStats = CursorUtil.getColumnIndexOrThrow(_cursor, "_playbackStats");
            int _cursorIndexOfMetaStats = CursorUtil.getColumnIndexOrThrow(_cursor, "_metaStats");
            // Sized to the row count, so an empty table yields an empty list and never null.
            List<ContentDownloadInfo> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                ContentDownloadInfo _item;
                _item = new ContentDownloadInfo();
                _item.setId(_cursor.getInt(_cursorIndexOfId));
                _item.setContentPartId(_cursor.getLong(_cursorIndexOfContentPartId));
                _item.setContentId(_cursor.getLong(_cursorIndexOfContentId));
                _item.setCreated(_cursor.getLong(_cursorIndexOfCreated));
                _item.setGroup(_cursor.getInt(_cursorIndexOfGroup));
                // getString returns null for a NULL column, so the converter's toX methods then
                // receive null.
                _tmp = _cursor.getString(_cursorIndexOfDownloadStats);
                _item.setDownloadStats(this.converter.toDownloadStats(_tmp));
                _tmp = _cursor.getString(_cursorIndexOfDrmLicenseInfo);
                _item.setDrmLicenseInfo(this.converter.toDrmLicenseInfo(_tmp));
                _tmp = _cursor.getString(_cursorIndexOfContentStats);
                _item.setContentStats(this.converter.toContentStats(_tmp));
                _tmp = _cursor.getString(_cursorIndexOfFileStats);
                _item.setFileStats(this.converter.toFileStats(_tmp));
                _tmp = _cursor.getString(_cursorIndexOfPlaybackStats);
                _item.setPlaybackStats(this.converter.toPlaybackStats(_tmp));
                _tmp = _cursor.getString(_cursorIndexOfMetaStats);
                _item.setMetaStats(this.converter.toMetaStats(_tmp));
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed before the query is released, and both run even when mapping a
            // row throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public ContentDownloadInfo getById(int id) {
        String _tmp;
        // The int id is widened to long to fill the single placeholder.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM ContentDownloads WHERE _id = ?", 1);
        _statement.bindLong(1, id);
        Cursor _cursor = DBUtil.query(this.database, _statement, false);
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            int _cursorIndexOfContentPartId = CursorUtil.getColumnIndexOrThrow(_cursor, "_contentPartId");
            int _cursorIndexOfContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "_contentId");
            int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "_created");
            int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "_group");
            int _cursorIndexOfDownloadStats = CursorUtil.getColumnIndexOrThrow(_cursor, "_downloadStats");
            int _cursorIndexOfDrmLicenseInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "_downloadDrmLicenseInfo");
            int _cursorIndexOfContentStats = CursorUtil.getColumnIndexOrThrow(_cursor, "_contentStats");
            int _cursorIndexOfFileStats = CursorUtil.getColumnIndexOrThrow(_cursor, "_fileStats");
            int _cursorIndexOfPlaybackStats = CursorUtil.getColumnIndexOrThrow(_cursor, "_playbackStats");
            int _cursorIndexOfMetaStats = CursorUtil.getColumnIndexOrThrow(_cursor, "_metaStats");
            ContentDownloadInfo _result = null;
            // Only the first row is read. Since _id is the primary key there is at most one, and
            // when none matches the method returns null.
            if (_cursor.moveToFirst()) {
                _result = new ContentDownloadInfo();
                _result.setId(_cursor.getInt(_cursorIndexOfId));
                _result.setContentPartId(_cursor.getLong(_cursorIndexOfContentPartId));
                _result.setContentId(_cursor.getLong(_cursorIndexOfContentId));
                _result.setCreated(_cursor.getLong(_cursorIndexOfCreated));
                _result.setGroup(_cursor.getInt(_cursorIndexOfGroup));
                _tmp = _cursor.getString(_cursorIndexOfDownloadStats);
                _result.setDownloadStats(this.converter.toDownloadStats(_tmp));
                _tmp = _cursor.getString(_cursorIndexOfDrmLicenseInfo);
                _result.setDrmLicenseInfo(this.converter.toDrmLicenseInfo(_tmp));
                _tmp = _cursor.getString(_cursorIndexOfContentStats);
                _result.setContentStats(this.converter.toContentStats(_tmp));
                _tmp = _cursor.getString(_cursorIndexOfFileStats);
                _result.setFileStats(this.converter.toFileStats(_tmp));
                _tmp = _cursor.getString(_cursorIndexOfPlaybackStats);
                _result.setPlaybackStats(this.converter.toPlaybackStats(_tmp));
                _tmp = _cursor.getString(_cursorIndexOfMetaStats);
                _result.setMetaStats(this.converter.toMetaStats(_tmp));
            }
            ContentDownloadInfo _result2 = _result;
            return _result2;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public ContentDownloadInfo getByContentId(long contentId) {
        String _tmp;
        // _contentId carries no unique constraint, so several rows can match; only the first row
        // the cursor yields is returned, and there is no ORDER BY to fix which one that is.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM ContentDownloads WHERE _contentId = ?", 1);
        _statement.bindLong(1, contentId);
        Cursor _cursor = DBUtil.query(this.database, _statement, false);
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            int _cursorIndexOfContentPartId = CursorUtil.getColumnIndexOrThrow(_cursor, "_contentPartId");
            int _cursorIndexOfContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "_contentId");
            int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "_created");
            int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "_group");
            int _cursorIndexOfDownloadStats = CursorUtil.getColumnIndexOrThrow(_cursor, "_downloadStats");
            int _cursorIndexOfDrmLicenseInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "_downloadDrmLicenseInfo");
            int _cursorIndexOfContentStats = CursorUtil.getColumnIndexOrThrow(_cursor, "_contentStats");
            int _cursorIndexOfFileStats = CursorUtil.getColumnIndexOrThrow(_cursor, "_fileStats");
            int _cursorIndexOfPlaybackStats = CursorUtil.getColumnIndexOrThrow(_cursor, "_playbackStats");
            int _cursorIndexOfMetaStats = CursorUtil.getColumnIndexOrThrow(_cursor, "_metaStats");
            ContentDownloadInfo _result = null;
            // No match leaves the result null rather than an empty record.
            if (_cursor.moveToFirst()) {
                _result = new ContentDownloadInfo();
                _result.setId(_cursor.getInt(_cursorIndexOfId));
                _result.setContentPartId(_cursor.getLong(_cursorIndexOfContentPartId));
                _result.setContentId(_cursor.getLong(_cursorIndexOfContentId));
                _result.setCreated(_cursor.getLong(_cursorIndexOfCreated));
                _result.setGroup(_cursor.getInt(_cursorIndexOfGroup));
                _tmp = _cursor.getString(_cursorIndexOfDownloadStats);
                _result.setDownloadStats(this.converter.toDownloadStats(_tmp));
                _tmp = _cursor.getString(_cursorIndexOfDrmLicenseInfo);
                _result.setDrmLicenseInfo(this.converter.toDrmLicenseInfo(_tmp));
                _tmp = _cursor.getString(_cursorIndexOfContentStats);
                _result.setContentStats(this.converter.toContentStats(_tmp));
                _tmp = _cursor.getString(_cursorIndexOfFileStats);
                _result.setFileStats(this.converter.toFileStats(_tmp));
                _tmp = _cursor.getString(_cursorIndexOfPlaybackStats);
                _result.setPlaybackStats(this.converter.toPlaybackStats(_tmp));
                _tmp = _cursor.getString(_cursorIndexOfMetaStats);
                _result.setMetaStats(this.converter.toMetaStats(_tmp));
            }
            ContentDownloadInfo _result2 = _result;
            return _result2;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<ContentDownloadInfo> getByGroup(int group) {
        String _tmp;
        // Filters on _group and sorts newest _created first, like getAll.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM ContentDownloads WHERE _group = ? ORDER BY _created DESC", 1);
        _statement.bindLong(1, group);
        Cursor _cursor = DBUtil.query(this.database, _statement, false);
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            int _cursorIndexOfContentPartId = CursorUtil.getColumnIndexOrThrow(_cursor, "_contentPartId");
            int _cursorIndexOfContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "_contentId");
            int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "_created");
            int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "_group");
            int _cursorIndexOfDownloadStats = CursorUtil.getColumnIndexOrThrow(_cursor, "_downloadStats");
            int _cursorIndexOfDrmLicenseInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "_downloadDrmLicenseInfo");
            int _cursorIndexOfContentStats = CursorUtil.getColumnIndexOrThrow(_cursor, "_contentStats");
            int _cursorIndexOfFileStats = CursorUtil.getColumnIndexOrThrow(_cursor, "_fileStats");
            int _cursorIndexOfPlaybackStats = CursorUtil.getColumnIndexOrThrow(_cursor, "_playbackStats");
            int _cursorIndexOfMetaStats = CursorUtil.getColumnIndexOrThrow(_cursor, "_metaStats");
            // A group with no rows yields an empty list, not null.
            List<ContentDownloadInfo> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                ContentDownloadInfo _item;
                _item = new ContentDownloadInfo();
                _item.setId(_cursor.getInt(_cursorIndexOfId));
                _item.setContentPartId(_cursor.getLong(_cursorIndexOfContentPartId));
                _item.setContentId(_cursor.getLong(_cursorIndexOfContentId));
                _item.setCreated(_cursor.getLong(_cursorIndexOfCreated));
                _item.setGroup(_cursor.getInt(_cursorIndexOfGroup));
                _tmp = _cursor.getString(_cursorIndexOfDownloadStats);
                _item.setDownloadStats(this.converter.toDownloadStats(_tmp));
                _tmp = _cursor.getString(_cursorIndexOfDrmLicenseInfo);
                _item.setDrmLicenseInfo(this.converter.toDrmLicenseInfo(_tmp));
                _tmp = _cursor.getString(_cursorIndexOfContentStats);
                _item.setContentStats(this.converter.toContentStats(_tmp));
                _tmp = _cursor.getString(_cursorIndexOfFileStats);
                _item.setFileStats(this.converter.toFileStats(_tmp));
                _tmp = _cursor.getString(_cursorIndexOfPlaybackStats);
                _item.setPlaybackStats(this.converter.toPlaybackStats(_tmp));
                _tmp = _cursor.getString(_cursorIndexOfMetaStats);
                _item.setMetaStats(this.converter.toMetaStats(_tmp));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
