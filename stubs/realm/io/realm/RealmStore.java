// Stand-in for Realm Java (io.realm:realm-android-library 6.0.2): the in-memory database behind one
// configuration's file. Rows are the model objects themselves, kept in insertion order per class for
// the life of the process; links are plain references. Writes keep an undo log so that a cancelled
// transaction restores the rows. Not a class of the real library.
package io.realm;

import io.realm.annotations.PrimaryKey;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

final class RealmStore {

    private static final Map<String, RealmStore> STORES = new HashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new HashMap<>();

    final String path;
    final ReentrantLock writeLock = new ReentrantLock();
    final Map<Thread, Realm> instances = new HashMap<>();
    private final Map<Class<?>, List<RealmObject>> tables = new LinkedHashMap<>();
    private Set<Class<? extends RealmModel>> classes;
    private long schemaVersion;
    private RealmSchema schema;
    private List<Runnable> undoLog;

    private RealmStore(String path) {
        this.path = path;
    }

    /** The store for the configuration's file, created (with its file) on first open. */
    static synchronized RealmStore open(RealmConfiguration config) {
        RealmStore store = STORES.get(config.getPath());
        if (store == null) {
            store = new RealmStore(config.getPath());
            store.reset(config);
            STORES.put(config.getPath(), store);
        } else if (store.schemaVersion > config.schemaVersion) {
            throw new IllegalArgumentException("Provided schema version " + config.schemaVersion
                    + " is less than last set version " + store.schemaVersion + ".");
        } else if (store.schemaVersion < config.schemaVersion || !store.classes.equals(config.classes)) {
            if (config.deleteRealmIfMigrationNeeded) {
                store.reset(config);
            } else if (config.migration == null || store.schemaVersion == config.schemaVersion) {
                throw new IllegalStateException("Migration is required for " + config.getPath());
            } else {
                store.beginWrite();
                try {
                    config.migration.migrate(new DynamicRealm(store), store.schemaVersion, config.schemaVersion);
                } catch (RuntimeException e) {
                    store.cancelWrite();
                    throw e;
                }
                store.schemaVersion = config.schemaVersion;
                store.classes = config.classes;
                store.commitWrite();
            }
        }
        File file = new File(config.getPath());
        try {
            file.getParentFile().mkdirs();
            if (!file.exists() && !file.createNewFile()) {
                throw new IllegalStateException("Could not create " + file);
            }
        } catch (IOException e) {
            throw new IllegalStateException("Could not create " + file, e);
        }
        return store;
    }

    private void reset(RealmConfiguration config) {
        for (List<RealmObject> rows : tables.values()) {
            for (RealmObject row : rows) {
                row.removed = true;
            }
        }
        tables.clear();
        classes = config.classes;
        schemaVersion = config.schemaVersion;
        schema = new RealmSchema();
        for (Class<? extends RealmModel> clazz : classes) {
            RealmObjectSchema objectSchema = schema.create(clazz.getSimpleName());
            for (Field field : fields(clazz)) {
                objectSchema.addField(field.getName(), field.getType());
            }
        }
    }

    synchronized boolean isOpen() {
        return !instances.isEmpty();
    }

    RealmSchema getSchema() {
        return schema;
    }

    // ***** transactions *****

    void beginWrite() {
        writeLock.lock();
        undoLog = new ArrayList<>();
    }

    void commitWrite() {
        undoLog = null;
        writeLock.unlock();
    }

    synchronized void cancelWrite() {
        for (int i = undoLog.size() - 1; i >= 0; i--) {
            undoLog.get(i).run();
        }
        undoLog = null;
        writeLock.unlock();
    }

    void checkInWrite() {
        if (!writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    // ***** rows *****

    synchronized List<RealmObject> rows(Class<?> clazz) {
        checkInSchema(clazz);
        List<RealmObject> rows = tables.get(clazz);
        return rows == null ? new ArrayList<RealmObject>() : new ArrayList<>(rows);
    }

    void checkInSchema(Class<?> clazz) {
        if (!classes.contains(clazz)) {
            throw new IllegalArgumentException(clazz.getSimpleName() + " is not part of the schema for this Realm");
        }
    }

    /** Copies a graph of objects in; rows with a primary key already stored throw, or are updated. */
    synchronized RealmObject copyIn(RealmObject object, boolean update, Map<Object, RealmObject> copied) {
        checkInWrite();
        if (object.store == this && !object.removed) {
            return object;
        }
        RealmObject done = copied.get(object);
        if (done != null) {
            return done;
        }
        Class<?> clazz = object.getClass();
        checkInSchema(clazz);
        Field key = primaryKey(clazz);
        RealmObject row = key == null ? null : find(clazz, key, read(key, object));
        if (row != null && !update) {
            throw new IllegalArgumentException("Primary key value already exists: " + read(key, object));
        }
        if (row == null) {
            row = newInstance(clazz);
            row.store = this;
            final RealmObject added = row;
            final List<RealmObject> rows = table(clazz);
            rows.add(row);
            undoLog.add(new Runnable() {
                @Override
                public void run() {
                    rows.remove(indexOf(rows, added));
                    added.removed = true;
                }
            });
        } else {
            remember(row);
        }
        copied.put(object, row);
        for (Field field : fields(clazz)) {
            Object value = read(field, object);
            if (value instanceof RealmObject) {
                value = copyIn((RealmObject) value, update, copied);
            } else if (value instanceof RealmList || field.getType() == RealmList.class) {
                RealmList<Object> list = new RealmList<>();
                list.store = this;
                list.owner = row;
                if (value != null) {
                    for (Object element : (RealmList<?>) value) {
                        list.items.add(element instanceof RealmObject
                                ? copyIn((RealmObject) element, update, copied) : element);
                    }
                }
                value = list;
            } else if (value instanceof java.util.Date) {
                value = new java.util.Date(((java.util.Date) value).getTime());
            }
            write(field, row, value);
        }
        return row;
    }

    /** A detached deep copy of a stored row. */
    static <E> E copyOut(E object, Map<Object, Object> copied) {
        Object done = copied.get(object);
        if (done != null) {
            return (E) done;
        }
        RealmObject copy = newInstance(object.getClass());
        copied.put(object, copy);
        for (Field field : fields(object.getClass())) {
            Object value = read(field, object);
            if (value instanceof RealmObject) {
                value = copyOut(value, copied);
            } else if (value instanceof RealmList) {
                RealmList<Object> list = new RealmList<>();
                for (Object element : (RealmList<?>) value) {
                    list.add(element instanceof RealmObject ? copyOut(element, copied) : element);
                }
                value = list;
            } else if (value instanceof java.util.Date) {
                value = new java.util.Date(((java.util.Date) value).getTime());
            }
            write(field, copy, value);
        }
        return (E) copy;
    }

    /** Deletes rows and drops the links and list entries that point at them. */
    synchronized void delete(Collection<? extends RealmObject> doomed) {
        checkInWrite();
        final Map<RealmObject, Boolean> gone = new IdentityHashMap<>();
        for (RealmObject row : doomed) {
            if (row.store != this || row.removed) {
                continue;
            }
            gone.put(row, Boolean.TRUE);
            final RealmObject removed = row;
            final List<RealmObject> rows = table(row.getClass());
            final int index = indexOf(rows, row);
            rows.remove(index);
            row.removed = true;
            undoLog.add(new Runnable() {
                @Override
                public void run() {
                    rows.add(index, removed);
                    removed.removed = false;
                }
            });
        }
        if (gone.isEmpty()) {
            return;
        }
        for (List<RealmObject> rows : tables.values()) {
            for (RealmObject row : rows) {
                for (Field field : fields(row.getClass())) {
                    Object value = read(field, row);
                    if (value instanceof RealmObject && gone.containsKey(value)) {
                        remember(row);
                        write(field, row, null);
                    } else if (value instanceof RealmList) {
                        List<Object> items = ((RealmList<Object>) value).items;
                        for (Object item : items) {
                            if (gone.containsKey(item)) {
                                remember(row);
                                items.removeIf(it -> gone.containsKey(it));
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    synchronized void deleteAll() {
        List<RealmObject> all = new ArrayList<>();
        for (List<RealmObject> rows : tables.values()) {
            all.addAll(rows);
        }
        delete(all);
    }

    /** Called before a managed list of the row changes. */
    synchronized void beforeChange(RealmObject row) {
        checkInWrite();
        remember(row);
    }

    /** Logs the row's current values so that a cancel puts them back. */
    private void remember(final RealmObject row) {
        final Map<Field, Object> values = new HashMap<>();
        for (Field field : fields(row.getClass())) {
            Object value = read(field, row);
            values.put(field, value instanceof RealmList ? new ArrayList<>(((RealmList<?>) value).items) : value);
        }
        undoLog.add(new Runnable() {
            @Override
            public void run() {
                for (Map.Entry<Field, Object> entry : values.entrySet()) {
                    Object current = read(entry.getKey(), row);
                    if (current instanceof RealmList && entry.getValue() instanceof List) {
                        ((RealmList<Object>) current).items.clear();
                        ((RealmList<Object>) current).items.addAll((List<?>) entry.getValue());
                    } else {
                        write(entry.getKey(), row, entry.getValue());
                    }
                }
            }
        });
    }

    private static int indexOf(List<RealmObject> rows, RealmObject row) {
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i) == row) {
                return i;
            }
        }
        return -1;
    }

    private List<RealmObject> table(Class<?> clazz) {
        List<RealmObject> rows = tables.get(clazz);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(clazz, rows);
        }
        return rows;
    }

    private RealmObject find(Class<?> clazz, Field key, Object value) {
        for (RealmObject row : table(clazz)) {
            Object stored = read(key, row);
            if (stored == null ? value == null : stored.equals(value)) {
                return row;
            }
        }
        return null;
    }

    // ***** reflection over the model classes *****

    static boolean hasPrimaryKey(Class<?> clazz) {
        return primaryKey(clazz) != null;
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    /** The persisted fields: every instance field of the model class, not static and not transient. */
    static synchronized List<Field> fields(Class<?> clazz) {
        List<Field> fields = FIELDS.get(clazz);
        if (fields == null) {
            fields = new ArrayList<>();
            for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers())) {
                        field.setAccessible(true);
                        fields.add(field);
                    }
                }
            }
            FIELDS.put(clazz, fields);
        }
        return fields;
    }

    static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' in " + clazz.getSimpleName());
    }

    static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void write(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static RealmObject newInstance(Class<?> clazz) {
        try {
            java.lang.reflect.Constructor<?> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return (RealmObject) constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(clazz.getName() + " needs a constructor without arguments", e);
        }
    }
}
