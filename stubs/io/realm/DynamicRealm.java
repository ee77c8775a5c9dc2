// Stand-in for Realm's untyped view used by migrations (io.realm:realm-android-library).
package io.realm;

public class DynamicRealm {

    private final RealmSchema schema = new RealmSchema();

    public RealmSchema getSchema() {
        return schema;
    }
}
