// Stand-in for Realm Java (io.realm:realm-android-library 6.0.2): RealmConfiguration and its Builder.
// The file lies in the files dir of the context given to Realm.init, looked up when the Realm is opened
// (so each Robolectric test, with its own files dir, has its own data); the schema is the classes named
// by the modules' @RealmModule.
package io.realm;

import io.realm.annotations.RealmModule;

import java.io.File;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class RealmConfiguration {

    private final String fileName;
    final long schemaVersion;
    final RealmMigration migration;
    final boolean deleteRealmIfMigrationNeeded;
    final Set<Class<? extends RealmModel>> classes;

    private RealmConfiguration(Builder builder) {
        this.fileName = builder.fileName;
        this.schemaVersion = builder.schemaVersion;
        this.migration = builder.migration;
        this.deleteRealmIfMigrationNeeded = builder.deleteRealmIfMigrationNeeded;
        this.classes = Collections.unmodifiableSet(builder.classes);
    }

    String getPath() {
        return new File(Realm.applicationContext.getFilesDir(), fileName).getAbsolutePath();
    }

    public static class Builder {
        private String fileName = "default.realm";
        private long schemaVersion;
        private RealmMigration migration;
        private boolean deleteRealmIfMigrationNeeded;
        private final Set<Class<? extends RealmModel>> classes = new LinkedHashSet<>();

        public Builder() {
            if (Realm.applicationContext == null) {
                throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
            }
        }

        public Builder name(String filename) {
            if (filename == null || filename.isEmpty()) {
                throw new IllegalArgumentException("A non-empty filename must be provided");
            }
            this.fileName = filename;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            if (schemaVersion < 0) {
                throw new IllegalArgumentException("Realm schema version numbers must be 0 (zero) or higher. Yours was: " + schemaVersion);
            }
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            if (migration == null) {
                throw new IllegalArgumentException("A non-null migration must be provided");
            }
            this.migration = migration;
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            this.deleteRealmIfMigrationNeeded = true;
            return this;
        }

        /** The store is kept in memory, so there is nothing to compact. */
        public Builder compactOnLaunch() {
            return this;
        }

        public Builder modules(Object baseModule, Object... additionalModules) {
            classes.clear();
            addModule(baseModule);
            for (Object module : additionalModules) {
                addModule(module);
            }
            return this;
        }

        private void addModule(Object module) {
            RealmModule annotation = module == null ? null : module.getClass().getAnnotation(RealmModule.class);
            if (annotation == null) {
                throw new IllegalArgumentException(module + " is not a RealmModule. Add @RealmModule to the class definition.");
            }
            for (Class<?> clazz : annotation.classes()) {
                classes.add(clazz.asSubclass(RealmModel.class));
            }
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
