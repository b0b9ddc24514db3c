// Stand-in for Realm Java (io.realm:realm-android-library 6.0.2): RealmResults, the rows a query found,
// in its order; rows deleted since drop out.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class RealmResults<E> extends AbstractList<E> {

    private final RealmStore store;
    private final List<E> rows;

    RealmResults(RealmStore store, List<E> rows) {
        this.store = store;
        this.rows = rows;
    }

    @Override
    public E get(int location) {
        return live().get(location);
    }

    @Override
    public int size() {
        return live().size();
    }

    public RealmQuery<E> where() {
        return new RealmQuery<>(store, null, live());
    }

    public boolean deleteAllFromRealm() {
        List<RealmObject> doomed = (List<RealmObject>) new ArrayList<>(live());
        store.delete(doomed);
        return !doomed.isEmpty();
    }

    private List<E> live() {
        rows.removeIf(row -> ((RealmObject) row).removed);
        return rows;
    }
}
