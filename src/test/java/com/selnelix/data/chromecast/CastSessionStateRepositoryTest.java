/*
 * Feeds receiver messages on the command namespace into a CastMessageDispatcher and checks how a
 * CastSessionStateRepository built on it tracks the connection. A configuration message sets the
 * connection subject and isConnected to true and emits one cast event. An unparseable message then
 * sets the subject to false without emitting another event. The CastDevice comes from a
 * constructor that the test opens by reflection.
 */
package com.selnelix.data.chromecast;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.android.gms.cast.CastDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Constructor;
import java.util.Collections;
import java.util.List;

import io.reactivex.observers.TestObserver;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CastSessionStateRepositoryTest {

    private static final String NAMESPACE = "urn:x-cast:com.selnelix.chromecast.cmdchannel";

    @Test
    public void receiverMessagesThroughTheDispatcherSetReadinessAndConnection() throws Exception {
        CastMessageDispatcher dispatcher = new CastMessageDispatcher();
        CastSessionStateRepository repository = new CastSessionStateRepository(new CastMessageParser(), dispatcher);
        // Subscribed before any message arrives, so the count covers every event emitted from here
        // on.
        TestObserver<Object> events = repository.observeCastEvents().test();
        CastDevice device = device();

        dispatcher.onMessageReceived(device, NAMESPACE,
                "{\"type\":\"configuration\",\"payload\":{\"version\":\"2\",\"supportsHdVideos\":true}}");

        assertTrue(repository.getConnectionSubject().getValue());
        assertTrue(repository.isConnected());
        events.assertValueCount(1);

        // A body that is not JSON turns the connection state false.
        dispatcher.onMessageReceived(device, NAMESPACE, "not json");

        assertFalse(repository.getConnectionSubject().getValue());
        // Still one event: the failed message emits nothing.
        events.assertValueCount(1);
    }

    /** The Cast SDK builds its devices itself; the test takes its constructor. */
    private static CastDevice device() throws Exception {
        // The parameter types must match the SDK's constructor exactly, or getDeclaredConstructor
        // throws NoSuchMethodException.
        Constructor<CastDevice> constructor = CastDevice.class.getDeclaredConstructor(String.class, String.class,
                String.class, String.class, String.class, int.class, List.class, int.class, int.class, String.class,
                String.class, int.class, String.class, byte[].class, String.class, boolean.class);
        // Needed because the constructor is not public; without it, newInstance throws
        // IllegalAccessException.
        constructor.setAccessible(true);
        // Parameters the test does not use get null, zero, an empty list or false.
        return constructor.newInstance("device-1", null, "Living room", "Chromecast", "1", 8009,
                Collections.emptyList(), 0, 0, null, null, 0, null, null, null, false);
    }
}
