/*
 * Room migration from schema version 1 to 2 that adds the _contentPartId integer column to
 * ContentDownloads.
 */
package com.zenletor.downloader.database.migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.jvm.internal.Intrinsics;

public final class ContentDownloadMigration extends DatabaseMigration {
	public ContentDownloadMigration() {
		super(1, 2);
	}

	@Override
	public void migrate(SupportSQLiteDatabase database) {
		Intrinsics.checkParameterIsNotNull(database, "database");
		// SQLite only accepts a NOT NULL column added to an existing table when it has a non-null
		// default, so existing rows get -1.
		database.execSQL("ALTER TABLE ContentDownloads ADD COLUMN _contentPartId INTEGER DEFAULT -1 NOT NULL");
	}
}
