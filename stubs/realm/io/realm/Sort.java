// Stand-in for Realm Java (io.realm:realm-android-library 6.0.2): Sort, the order of RealmQuery.sort.
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
