/*
 * Calls CapabilityRequestReceiver.onReceive directly with an empty intent. It then uses the shadow
 * application's record of sent broadcasts to check that exactly one went out and that one of its
 * extras equals the application_name string.
 */
package com.sky.clientlib.deeplink.amazon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import sky.wrapper.tv.R;

/**
 * A capability request is answered with the capability broadcast, which names the app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CapabilityRequestReceiverTest {

    @Test
    public void aCapabilityRequestIsAnsweredWithABroadcast() {
        Application app = RuntimeEnvironment.getApplication();

        new CapabilityRequestReceiver().onReceive(app, new Intent());

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(1, sent.size());
        Bundle extras = sent.get(0).getExtras();
        boolean namesTheApp = false;
        // Every extra value is compared, so the test does not depend on which key carries the
        // name; the |= keeps the flag true once any value matches.
        for (String key : extras.keySet()) {
            namesTheApp |= app.getString(R.string.application_name).equals(extras.get(key));
        }
        assertTrue(extras.toString(), namesTheApp);
    }
}
