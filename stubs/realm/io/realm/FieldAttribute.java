// Stand-in for Realm Java (io.realm:realm-android-library 6.0.2): FieldAttribute, for RealmObjectSchema.addField.
package io.realm;

public enum FieldAttribute {
    PRIMARY_KEY
}
