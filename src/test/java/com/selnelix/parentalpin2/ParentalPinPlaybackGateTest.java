package com.selnelix.parentalpin2;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.selnelix.callbacks.ConfigStore;
import com.selnelix.domain.ottcertificate.model.CertificateState;
import com.selnelix.domain.ottcertificate.model.StreamType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Playback is gated on the parental PIN lock: a locked PIN gives no certificate, else the stream type decides. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ParentalPinPlaybackGateTest {

    /** A PIN store that reports the given lock state to each callback as it is added. */
    private static ConfigStore pinLocked(boolean locked) {
        return callback -> callback.onLockStatusChanged(locked);
    }

    @Test
    public void lockedPinGivesAnEmptyCertificateWhateverTheStream() {
        CertificateState state = new ParentalPinPlaybackGate(pinLocked(true))
                .getOttCertificate("certificate", StreamType.LINEAR).blockingFirst();

        assertTrue(state instanceof CertificateState.Empty);
    }

    @Test
    public void unlockedPinMapsTheStreamType() {
        ParentalPinPlaybackGate gate = new ParentalPinPlaybackGate(pinLocked(false));

        assertTrue(gate.getOttCertificate("certificate", StreamType.LINEAR).blockingFirst() instanceof CertificateState.Valid);
        assertTrue(gate.getOttCertificate(null, StreamType.VOD).blockingFirst() instanceof CertificateState.Expired);
        assertTrue(gate.getOttCertificate("certificate", StreamType.NONE).blockingFirst() instanceof CertificateState.Error);
    }
}
