// Stand-in for Realm Java (io.realm:realm-android-library 6.0.2): RealmMigration. Run by
// Realm.getInstance when a store opened earlier in the process has a lower schema version.
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
