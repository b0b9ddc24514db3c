// Stand-in for Realm Java (io.realm:realm-android-library 6.0.2): Case, for string predicates.
package io.realm;

public enum Case {
    SENSITIVE,
    INSENSITIVE
}
