/*
 * Receives each push message that GCM delivers and hands its data bundle, unread, to the app-wide
 * PushRegistrationPolicy obtained from the NowTVApp instance.
 */
package com.selnelix.notifications.gcm;

import android.os.Bundle;

import com.google.android.gms.gcm.GcmListenerService;
import com.selnelix.NowTVApp;
import com.selnelix.notifications.PushRegistrationPolicy;

/**
 * NowTV Listener service used to pickup messages from GCM.
 */
public class NowTvGcmListenerService extends GcmListenerService {

    @Override
    public void onMessageReceived(String from, Bundle data) {
        PushRegistrationPolicy pushRegistrationPolicy =
                NowTVApp.getInstance(getApplicationContext()).getPushRegistrationPolicy();
        pushRegistrationPolicy.handleMessage(data);
    }
}
