// Stand-in for Realm Java (io.realm:realm-android-library 6.0.2): Realm. An instance per thread and
// configuration, counted like the real one (each getInstance needs a close); its data lives in memory in
// the configuration's store for the life of the process, and getInstance creates the (empty) file.
package io.realm;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.List;

public class Realm {

    static Context applicationContext;

    final RealmStore store;
    private final Thread thread;
    private int references;
    private boolean inTransaction;

    private Realm(RealmStore store) {
        this.store = store;
        this.thread = Thread.currentThread();
    }

    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        RealmStore store = RealmStore.open(configuration);
        synchronized (store) {
            Realm realm = store.instances.get(Thread.currentThread());
            if (realm == null) {
                realm = new Realm(store);
                store.instances.put(realm.thread, realm);
            }
            realm.references++;
            return realm;
        }
    }

    public void close() {
        checkThread();
        synchronized (store) {
            if (references == 0) {
                return;
            }
            references--;
            if (references == 0) {
                if (inTransaction) {
                    cancelTransaction();
                }
                store.instances.remove(thread);
            }
        }
    }

    public boolean isClosed() {
        return references == 0;
    }

    // ***** transactions *****

    public void beginTransaction() {
        checkOpen();
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction in " + store.path);
        }
        store.beginWrite();
        inTransaction = true;
    }

    public void commitTransaction() {
        checkTransaction();
        inTransaction = false;
        store.commitWrite();
    }

    public void cancelTransaction() {
        checkTransaction();
        inTransaction = false;
        store.cancelWrite();
    }

    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (Throwable e) {
            if (inTransaction) {
                cancelTransaction();
            }
            throw e;
        }
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    // ***** reading *****

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        store.checkInSchema(clazz);
        return new RealmQuery<>(store, clazz, null);
    }

    public <E extends RealmModel> E copyFromRealm(E realmObject) {
        checkManaged(realmObject);
        return RealmStore.copyOut(realmObject, new IdentityHashMap<Object, Object>());
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> realmObjects) {
        List<E> copies = new ArrayList<>();
        IdentityHashMap<Object, Object> copied = new IdentityHashMap<>();
        for (E realmObject : realmObjects) {
            checkManaged(realmObject);
            copies.add(RealmStore.copyOut(realmObject, copied));
        }
        return copies;
    }

    // ***** writing *****

    public <E extends RealmModel> E copyToRealm(E object) {
        return copy(object, false);
    }

    public <E extends RealmModel> List<E> copyToRealm(Iterable<E> objects) {
        return copyAll(objects, false);
    }

    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkHasPrimaryKey(object);
        return copy(object, true);
    }

    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        for (E object : objects) {
            checkHasPrimaryKey(object);
        }
        return copyAll(objects, true);
    }

    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        for (RealmModel object : objects) {
            copy(object, true);
        }
    }

    public void delete(Class<? extends RealmModel> clazz) {
        checkOpen();
        store.delete(store.rows(clazz));
    }

    public void deleteAll() {
        checkOpen();
        store.checkInWrite();
        store.deleteAll();
    }

    private <E extends RealmModel> E copy(E object, boolean update) {
        checkOpen();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        return (E) store.copyIn((RealmObject) object, update, new IdentityHashMap<Object, RealmObject>());
    }

    private <E extends RealmModel> List<E> copyAll(Iterable<E> objects, boolean update) {
        checkOpen();
        List<E> rows = new ArrayList<>();
        IdentityHashMap<Object, RealmObject> copied = new IdentityHashMap<>();
        for (E object : objects) {
            if (object == null) {
                throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
            }
            rows.add((E) store.copyIn((RealmObject) object, update, copied));
        }
        return rows;
    }

    // ***** checks the real Realm makes *****

    private void checkOpen() {
        checkThread();
        if (isClosed()) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    private void checkThread() {
        if (Thread.currentThread() != thread) {
            throw new IllegalStateException("Realm access from incorrect thread. Realm objects can only be accessed on the thread they were created.");
        }
    }

    private void checkTransaction() {
        checkOpen();
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    private void checkManaged(RealmModel object) {
        if (!(object instanceof RealmObject) || ((RealmObject) object).store != store || !((RealmObject) object).isValid()) {
            throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
        }
    }

    private static void checkHasPrimaryKey(RealmModel object) {
        if (object != null && !RealmStore.hasPrimaryKey(object.getClass())) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
        }
    }
}
