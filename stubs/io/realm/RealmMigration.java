// Stand-in for Realm's schema migration callback (io.realm:realm-android-library).
package io.realm;

public interface RealmMigration {

    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
