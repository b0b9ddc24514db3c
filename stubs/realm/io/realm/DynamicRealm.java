// Stand-in for Realm Java (io.realm:realm-android-library 6.0.2): DynamicRealm, as a migration sees the
// store: its schema by class name.
package io.realm;

public class DynamicRealm {

    private final RealmStore store;

    DynamicRealm(RealmStore store) {
        this.store = store;
    }

    public RealmSchema getSchema() {
        return store.getSchema();
    }
}
