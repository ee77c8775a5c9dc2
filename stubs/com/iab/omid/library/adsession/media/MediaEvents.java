// Stand-in for the IAB Open Measurement SDK (ad viewability measurement vendor SDK, not served): an ad session's playback events (checked, then dropped: nothing is sent).
package com.iab.omid.library.adsession.media;

import com.iab.omid.library.adsession.AdSession;
import com.iab.omid.library.adsession.MediaEventsAccess;

public final class MediaEvents {
    private final AdSession adSession;

    private MediaEvents(AdSession adSession) {
        this.adSession = adSession;
    }

    public static MediaEvents createMediaEvents(AdSession adSession) {
        MediaEventsAccess.register(adSession);
        return new MediaEvents(adSession);
    }

    public void start(float duration, float mediaPlayerVolume) {
        if (duration <= 0) throw new IllegalArgumentException("Invalid Media duration");
        checkVolume(mediaPlayerVolume);
        MediaEventsAccess.checkRunning(adSession);
    }

    public void firstQuartile() {
        MediaEventsAccess.checkRunning(adSession);
    }

    public void midpoint() {
        MediaEventsAccess.checkRunning(adSession);
    }

    public void thirdQuartile() {
        MediaEventsAccess.checkRunning(adSession);
    }

    public void complete() {
        MediaEventsAccess.checkRunning(adSession);
    }

    public void bufferStart() {
        MediaEventsAccess.checkRunning(adSession);
    }

    public void bufferFinish() {
        MediaEventsAccess.checkRunning(adSession);
    }

    public void pause() {
        MediaEventsAccess.checkRunning(adSession);
    }

    public void resume() {
        MediaEventsAccess.checkRunning(adSession);
    }

    public void skipped() {
        MediaEventsAccess.checkRunning(adSession);
    }

    public void volumeChange(float mediaPlayerVolume) {
        checkVolume(mediaPlayerVolume);
        MediaEventsAccess.checkRunning(adSession);
    }

    public void playerStateChange(PlayerState playerState) {
        if (playerState == null) throw new IllegalArgumentException("PlayerState is null");
        MediaEventsAccess.checkRunning(adSession);
    }

    private static void checkVolume(float volume) {
        if (volume < 0 || volume > 1) throw new IllegalArgumentException("Invalid Media volume");
    }
}
