// Stand-in for Realm's query results (io.realm:realm-android-library): a list of the stand-in's stored objects.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class RealmResults<E> extends AbstractList<E> {

    private final Realm realm;
    private final List<E> items;

    RealmResults(Realm realm, List<E> items) {
        this.realm = realm;
        // A snapshot of the matches; Realm's results are live and follow later writes.
        this.items = new ArrayList<>(items);
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    public boolean deleteAllFromRealm() {
        for (E item : items) {
            realm.remove(item);
        }
        boolean deleted = !items.isEmpty();
        items.clear();
        return deleted;
    }
}
