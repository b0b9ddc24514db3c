package com.zenletor.db;

import io.realm.annotations.RealmModule;

/**
 * The classes of the "downloads" Realm, which DatabaseMigration upgrades.
 */
@RealmModule(classes = {DrmDownload.class})
public class DownloadsModule {
}
