/*
 * Declares push registration, with the user's push agreement passed as a flag, and a handler that
 * receives an incoming message's data as a Bundle.
 */
package com.selnelix.notifications;

import android.os.Bundle;

public interface PushNotificationManager {

    void registerPush();

    void syncRegistration();

    void startRegistration(boolean bypassToken, boolean pushAgreed);

    boolean sendRegistrationToServer(boolean pushAgreed);

    void handleMessage(Bundle data);
}
