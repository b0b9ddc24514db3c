// Stand-in for Realm Java (io.realm:realm-android-library 6.0.2): RealmModel, the marker of model classes.
package io.realm;

public interface RealmModel {
}
