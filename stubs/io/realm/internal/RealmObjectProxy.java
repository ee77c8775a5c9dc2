// Stand-in for Realm's generated-proxy interface (io.realm.internal.RealmObjectProxy): the in-memory Realm stand-in makes no proxies.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
