// Stand-in for Realm's schema (io.realm:realm-android-library): the stand-in keeps no schema, so no class is found.
package io.realm;

public class RealmSchema {

    public RealmObjectSchema get(String className) {
        return null;
    }
}
