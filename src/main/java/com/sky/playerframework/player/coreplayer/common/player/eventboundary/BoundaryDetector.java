/*
 * Contract for a component that, after setup supplies a listener and a playback observer, is
 * started and stopped to report programme changes and timeouts.
 */
package com.sky.playerframework.player.coreplayer.common.player.eventboundary;

import com.sky.playerframework.player.coreplayer.api.player.PlaybackObserver;

public interface BoundaryDetector {
    void start();

    void stop();

    void setup(BoundaryListener listener, PlaybackObserver timeObserver);

    interface BoundaryListener {
        void onEventChanged(EventData eventData);

        void onEventTimeout();
    }
}
