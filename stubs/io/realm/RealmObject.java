// Stand-in for Realm's base class of stored objects (io.realm:realm-android-library).
package io.realm;

public abstract class RealmObject implements RealmModel {

    transient Realm realm;

    public final void deleteFromRealm() {
        if (realm == null) {
            throw new IllegalStateException("Object malformed: missing object in Realm. Make sure to instantiate RealmObjects with Realm.createObject()");
        }
        realm.remove(this);
        realm = null;
    }

    public final boolean isManaged() {
        return realm != null;
    }

    /**
     * Unmanaged objects give false here, while Realm always counts them valid.
     */
    public final boolean isValid() {
        return realm != null && !realm.isClosed();
    }
}
