// Stand-in for Realm's marker of storable classes (io.realm:realm-android-library).
package io.realm;

public interface RealmModel {
}
