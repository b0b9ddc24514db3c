// Stand-in for Realm Java (io.realm:realm-android-library 6.0.2): RealmObject, the base of the app's
// models. A managed object is a row of a store: valid while it is stored and a Realm on it is open.
package io.realm;

import java.util.Collections;

public abstract class RealmObject implements RealmModel {

    transient RealmStore store;
    transient boolean removed;

    /** Unmanaged objects are always valid. */
    public final boolean isValid() {
        return store == null || (!removed && store.isOpen());
    }

    public final void deleteFromRealm() {
        if (store == null) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        if (!isValid()) {
            throw new IllegalStateException("Object malformed: missing object in Realm. Make sure to instantiate RealmObjects with Realm.createObject()");
        }
        store.delete(Collections.singletonList(this));
    }
}
