// Stand-in for the IAB Open Measurement SDK (ad viewability measurement vendor SDK, not served): an ad session's impression and load events (kept nowhere, sent nowhere).
package com.iab.omid.library.adsession;

import com.iab.omid.library.adsession.media.VastProperties;

public final class AdEvents {
    private final AdSession adSession;
    private boolean loaded;
    private boolean impression;

    private AdEvents(AdSession adSession) {
        this.adSession = adSession;
    }

    public static AdEvents createAdEvents(AdSession adSession) {
        if (adSession == null) throw new IllegalArgumentException("AdSession is null");
        if (adSession.hasAdEvents) throw new IllegalStateException("AdEvents already exists for AdSession");
        adSession.hasAdEvents = true;
        return new AdEvents(adSession);
    }

    public void impressionOccurred() {
        adSession.checkRunning();
        impression = true;
    }

    public void loaded(VastProperties vastProperties) {
        if (vastProperties == null) throw new IllegalArgumentException("VastProperties is null");
        adSession.checkRunning();
        if (loaded) throw new IllegalStateException("Loaded event can only be sent once");
        loaded = true;
    }
}
