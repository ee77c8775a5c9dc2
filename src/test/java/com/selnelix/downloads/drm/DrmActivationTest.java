/*
 * Tests DrmFactory's initializer and activator against a fake DownloadControl that records every
 * startDownload call and fails only for the token "refused". Initialisation succeeds at once
 * through the listener. Two activations with the same key must reach the fake only once, since the
 * first leaves it active. Resetting the flag then lets a refused token reach startDownload, whose
 * error must surface as a DownloadException.
 */
package com.selnelix.downloads.drm;

import static org.junit.Assert.assertEquals;

import com.selnelix.downloads.control.ActivationListener;
import com.selnelix.downloads.control.DownloadControl;
import com.selnelix.downloads.control.InitializationListener;
import com.selnelix.downloads.errors.DownloadException;
import com.selnelix.downloads.model.LicenceKeyFactory;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class DrmActivationTest {

    /** Activates when asked, unless the licence token is "refused". */
    private static class Drm implements DownloadControl {
        /**
         * Set only by a successful activation; the test clears it by hand.
         */
        boolean active;
        final List<String> activations = new ArrayList<>();

        @Override
        public void setListener(InitializationListener listener) {
            // Answers synchronously, so initialize emits true within test().
            listener.onInitializationSuccess();
        }

        @Override
        public void startDownload(String userId, String licenceToken, ActivationListener listener) {
            activations.add(userId);
            if ("refused".equals(licenceToken)) {
                listener.onActivationError("refused");
            } else {
                active = true;
                listener.onActivationSuccess();
            }
        }

        @Override
        public boolean isActive() {
            return active;
        }

        @Override
        public boolean isPaused() {
            return false;
        }

        @Override
        public void cancel() {
        }
    }

    @Test
    public void activatesTheUserOnceAndReportsRefusals() {
        Drm drm = new Drm();
        DrmFactory factory = new DrmFactory(drm);

        factory.createInitializer().initialize().test().assertValue(true);
        factory.createActivator().activate(LicenceKeyFactory.create("user", "token")).test().assertValue(true);
        factory.createActivator().activate(LicenceKeyFactory.create("user", "token")).test().assertValue(true);
        // One call: the second activate must be answered without calling startDownload while the
        // fake reports active.
        assertEquals(1, drm.activations.size());

        drm.active = false;
        factory.createActivator().activate(LicenceKeyFactory.create("user", "refused")).test()
                .assertError(DownloadException.class);
    }
}
