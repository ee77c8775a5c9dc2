// Stand-in for the IAB Open Measurement SDK (ad viewability measurement vendor SDK, not served): the session checks that its media events make (the SDK's internal access).
package com.iab.omid.library.adsession;

public final class MediaEventsAccess {
    private MediaEventsAccess() {
    }

    public static void register(AdSession adSession) {
        if (adSession == null) throw new IllegalArgumentException("AdSession is null");
        if (!adSession.getConfiguration().isNativeMediaEventsOwner()) throw new IllegalStateException("Cannot create MediaEvents for JavaScript AdSession");
        if (adSession.hasMediaEvents) throw new IllegalStateException("MediaEvents already exists for AdSession");
        adSession.hasMediaEvents = true;
    }

    public static void checkRunning(AdSession adSession) {
        adSession.checkRunning();
    }
}
