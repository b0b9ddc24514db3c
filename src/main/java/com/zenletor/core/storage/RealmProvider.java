/*
 * Opens Realm instances from a static default configuration and checks whether that database file
 * exists and is not being copied. The default configuration, built once at class load, names the
 * file iroko_canal_release_1.0.realm, deletes the database when a migration would be needed, and
 * compacts on launch; a downloads configuration with schema version 6 and a migration is built
 * alongside it. clearDatabase and getLastTimestamp open and close their own Realm, while getRealm
 * hands the open instance to its caller.
 */
package com.zenletor.core.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenletor.core.logging.AppLog;
import com.zenletor.core.database.DatabaseMigration;
import com.zenletor.db.DownloadsModule;
import com.zenletor.db.IrokoModule;
import com.zenletor.db.Timestamp;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.File;

/** Opens the app's Realm database and reports on its file state. */
public final class RealmProvider {
    /**
     * Empty holder reachable as RealmProvider.companion; it declares no members.
     */
    public static final Companion companion = new Companion();

    /**
     * Static fields initialize in order at class load, so both configurations exist before any
     * instance method runs.
     */
    private static final RealmConfiguration defaultRealmConfig = createDefaultConfig();
    private static final RealmConfiguration downloadsRealmConfig = createDownloadsConfig();

    public static final class Companion {
        private Companion() {}
    }

    private final SharedPreferences preferences;
    private final Context context;

    public RealmProvider(Context context, SharedPreferences preferences) {
        this.context = context;
        this.preferences = preferences;
    }

    /**
     * Realm.getInstance returns a reference-counted instance for the calling thread, and the
     * caller must close it to release it.
     */
    public final Realm getRealm() {
        return Realm.getInstance(defaultRealmConfig);
    }

    /** True when the Realm file exists and no copy of it is in progress. */
    public final boolean isRealmReady() { return (this.hasRealmFile() && !this.isCopyingRealm()); }

    public final boolean clearDatabase() {
        try {
            Realm realm = this.getRealm();
            // deleteAll runs inside a transaction because Realm rejects writes outside one; an
            // exception from opening or from the transaction is logged and the method returns
            // false.
            realm.executeTransaction((Realm.Transaction) RealmProvider.DeleteAllTransaction.INSTANCE);
            realm.close();
            return true;
        } catch (Exception ex) {
            AppLog.error(ex);
            return false;
        }
    }

    /**
     * The flag defaults to false when it was never written, so a missing key counts as not
     * copying.
     */
    private final boolean isCopyingRealm() { return this.preferences.getBoolean("copying_realm", false); }

    private final boolean hasRealmFile() {
        File file = new File(this.getRealmFilePath());
        return file.exists();
    }

    /**
     * Builds filesDir/iroko_canal_release_1.0.realm, the same name the default configuration uses,
     * so hasRealmFile checks that database's file.
     */
    private final String getRealmFilePath() {
        File filesDir = this.context.getFilesDir();
        StringBuilder sb = new StringBuilder();
        sb.append(filesDir.getAbsolutePath());
        sb.append('/');
        sb.append("iroko_canal_release_1.0.realm");
        return sb.toString();
    }

    /** Time of the stored timestamp, or 0 when none is stored. */
    public final long getLastTimestamp() {
        Realm realm = this.getRealm();
        long time = 0L;
        // Only the first Timestamp row is read; when none exists, time stays 0.
        Timestamp timestamp = (Timestamp) realm.where(Timestamp.class).findFirst();
        if (timestamp != null) {
            time = timestamp.getTime();
        }
        // The time was copied into a local before this close, since managed objects cannot be read
        // once their Realm is closed.
        realm.close();
        return time;
    }

    public static final RealmConfiguration getDefaultRealmConfig() {
        return defaultRealmConfig;
    }

    private static RealmConfiguration createDefaultConfig() {
        // deleteRealmIfMigrationNeeded drops all stored data instead of migrating when the
        // IrokoModule schema changes.
        return new RealmConfiguration.Builder().name("iroko_canal_release_1.0.realm").modules(new IrokoModule()).deleteRealmIfMigrationNeeded().compactOnLaunch().build();
    }

    private static RealmConfiguration createDownloadsConfig() {
        // Unlike the default configuration, this file keeps its data across schema changes, with
        // DatabaseMigration upgrading older files to schema version 6.
        return new RealmConfiguration.Builder().schemaVersion(6L).migration(new DatabaseMigration()).name("downloads").modules(new DownloadsModule()).compactOnLaunch().build();
    }

    /**
     * Stateless transaction shared through INSTANCE, so each clear reuses one object.
     */
    static final class DeleteAllTransaction implements Realm.Transaction {
        public static final DeleteAllTransaction INSTANCE = new DeleteAllTransaction();

        @Override
        public final void execute(Realm realm) { realm.deleteAll(); }
    }
}
