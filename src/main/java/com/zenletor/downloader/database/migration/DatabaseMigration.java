/*
 * Shared base for the Room migrations, which pass the schema version range they convert between.
 */
package com.zenletor.downloader.database.migration;

import androidx.room.migration.Migration;

public abstract class DatabaseMigration extends Migration {

	public DatabaseMigration(int startVersion, int endVersion) {
		super(startVersion, endVersion);
	}
}
