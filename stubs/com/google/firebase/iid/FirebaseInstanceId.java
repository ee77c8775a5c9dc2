// Stand-in for Firebase's instance id (needs Google's services, which don't run here): with no services
// there is no registration token, so getToken answers null as the real client does before it has one.
package com.google.firebase.iid;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return null;
    }
}
