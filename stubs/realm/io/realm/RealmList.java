// Stand-in for Realm Java (io.realm:realm-android-library 6.0.2): RealmList. Unmanaged it is a plain
// list; a managed one is a row's list field: changing it needs a transaction and copies objects in.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;

public class RealmList<E> extends AbstractList<E> {

    final List<E> items = new ArrayList<>();
    RealmStore store;
    RealmObject owner;

    public RealmList() {
    }

    @Override
    public E get(int location) {
        return items.get(location);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public void add(int location, E element) {
        items.add(location, managed(element));
    }

    @Override
    public E set(int location, E element) {
        return items.set(location, managed(element));
    }

    @Override
    public E remove(int location) {
        managed(null);
        return items.remove(location);
    }

    /** The first element; throws IndexOutOfBoundsException when the list is empty. */
    public E first() {
        if (items.isEmpty()) {
            throw new IndexOutOfBoundsException("The list is empty.");
        }
        return items.get(0);
    }

    public boolean isValid() {
        return store == null || owner.isValid();
    }

    public RealmQuery<E> where() {
        checkManaged();
        return new RealmQuery<>(store, null, items);
    }

    public void deleteAllFromRealm() {
        checkManaged();
        store.delete((List<RealmObject>) new ArrayList<>(items));
    }

    private E managed(E element) {
        if (store == null) {
            return element;
        }
        store.beforeChange(owner);
        if (element instanceof RealmObject) {
            boolean update = RealmStore.hasPrimaryKey(element.getClass());
            return (E) store.copyIn((RealmObject) element, update, new IdentityHashMap<Object, RealmObject>());
        }
        return element;
    }

    private void checkManaged() {
        if (store == null) {
            throw new UnsupportedOperationException("This method is only available in managed mode.");
        }
    }
}
