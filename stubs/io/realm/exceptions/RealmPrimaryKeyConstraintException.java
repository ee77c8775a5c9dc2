// Stand-in for Realm's duplicate primary key error (io.realm:realm-android-library).
package io.realm.exceptions;

public class RealmPrimaryKeyConstraintException extends RuntimeException {

    public RealmPrimaryKeyConstraintException(String message) {
        super(message);
    }
}
