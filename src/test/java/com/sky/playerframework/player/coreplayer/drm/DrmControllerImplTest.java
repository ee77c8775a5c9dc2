/*
 * These tests run a DrmSession from DrmFactory through its lifecycle and record each callback as a
 * string in events. The main looper is idled after each initialisation or activation request.
 * session() registers the token provider the same way in every test. The first test expects three
 * steps: initialisation leaves the session active but not ready, activation makes it ready, and
 * deactivation makes it not ready again, with "activation lost" reported before "deactivated". The
 * second test activates with no initialisation request and expects the activation to succeed.
 */
package com.sky.playerframework.player.coreplayer.drm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sky.core.player.sdk.drm.DrmTokenProvider;
import com.sky.playerframework.player.coreplayer.api.drm.DrmActivationCallback;
import com.sky.playerframework.player.coreplayer.api.drm.DrmInitialisationListener;
import com.sky.playerframework.player.coreplayer.api.drm.DrmResultListener;
import com.sky.playerframework.player.coreplayer.api.drm.DrmSession;
import com.sky.playerframework.player.coreplayer.api.drm.PlaybackErrorType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DrmControllerImplTest {

    /**
     * JUnit makes a new instance for each test method, so this list starts empty in every test.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * The session with the token provider's credentials, registered as DrmProviderImpl.initialise
     * does.
     */
    private static DrmSession session() {
        DrmSession drm = new DrmFactory().getDrmInstance(RuntimeEnvironment.getApplication());
        DrmTokenProvider tokens = DrmTokenProvider.Companion.getOrCreateInstance();
        tokens.setToken("user", "licence-token");
        // As DrmProviderImpl.initialise does: drop an earlier registration, then register.
        drm.clearDrmActivationDataProvider(tokens);
        drm.release();
        drm.setDrmActivationDataProvider(tokens);
        return drm;
    }

    /**
     * Each outcome writes its own string, so the order checks can tell success, error and loss
     * apart.
     */
    private DrmActivationCallback activation() {
        return new DrmActivationCallback() {
            public void onActivationSuccess() { events.add("activated"); }
            public void onActivationError(PlaybackErrorType error, int errorCode) { events.add("activation error " + error); }
            public void onActivationLost() { events.add("activation lost"); }
        };
    }

    /**
     * The session the SDK's DrmProviderImpl wraps: initialise, activate with the token provider's
     * credentials, then deactivate.
     */
    @Test
    public void initialisesActivatesAndDeactivatesTheDevice() {
        DrmSession drm = session();

        drm.requestDrmInitialization(new DrmInitialisationListener() {
            public void onInitialisationSuccess() { events.add("initialised"); }
            public void onInitialisationError(PlaybackErrorType error, int errorCode) { events.add("init error " + error); }
            public void onInitialisationLost() { events.add("init lost"); }
        });
        // Idling runs the initialisation request's posted results before any state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(drm.isActive());
        // Initialisation alone makes the session active but not ready; readiness comes with
        // activation.
        assertFalse(drm.isReady());
        assertNotNull(drm.getUniqueDeviceIdentifier());

        drm.requestDrmActivation(activation());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(drm.isReady());

        // No idle follows the deactivation request, so both its result and the activation-lost
        // notice must be reported within the call.
        drm.requestDrmDeactivation(new DrmResultListener() {
            public void onSuccess() { events.add("deactivated"); }
            public void onError(PlaybackErrorType error, int errorCode) { events.add("deactivation error " + error); }
        });
        assertFalse(drm.isReady());
        // The loss of activation is reported before the deactivation succeeds.
        assertEquals(List.of("initialised", "activated", "activation lost", "deactivated"), events);
    }

    @Test
    public void anActivationAfterAReleaseIsReported() {
        DrmSession drm = session();

        // No initialisation is requested here; the session goes straight from session()'s release
        // to activation.
        drm.requestDrmActivation(activation());
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(drm.isReady());
        assertEquals(List.of("activated"), events);
    }
}
