/*
 * Reacts to a reset request by queuing work on the media extension's executor instead of running
 * it on the listener's thread. The queued task aborts every persisted offline media session, under
 * the offline service's mutex, and then every real-time session. A null event is logged and
 * ignored.
 */
package com.adobe.marketing.mobile;

public class MediaListenerRequestReset extends ModuleEventListener<MediaExtension> {
    @Override
    public final void hear(Event event) {
        // Each event gets its own runnable, which holds that event.
        this.parentModule.getExecutor().execute(new ResetRunnable(event));
    }

    public MediaListenerRequestReset(MediaExtension mediaExtension, EventType eventType, EventSource eventSource) {
        super(mediaExtension, eventType, eventSource);
    }

    /**
     * Inner class so that run can reach the enclosing listener's parentModule.
     */
    class ResetRunnable implements Runnable {
        final Event resetEvent;

        @Override
        public final void run() {
            MediaExtension mediaExtension = MediaListenerRequestReset.this.parentModule;
            Event event = this.resetEvent;
            if (event == null) {
                Log.debug("MediaExtension", "handleResetIdentities - Ignoring null event");
                return;
            }
            MediaOfflineService mediaOfflineService = mediaExtension.mediaOfflineService;
            Log.trace("MediaOfflineService", "reset - Aborting persisted media sessions");
            // Holding the mutex keeps the abort from interleaving with other code that locks the
            // same mutex.
            synchronized (mediaOfflineService.mutex) {
                mediaOfflineService.abortAllSessions();
            }
            MediaRealTimeService mediaRealTimeService = mediaExtension.mediaRealTimeService;
            Log.trace("MediaRealTimeService", "reset - Aborting all existing sessions");
            // Real-time sessions are aborted without that lock.
            mediaRealTimeService.abortAllSessions();
        }

        ResetRunnable(Event event) {
            this.resetEvent = event;
        }
    }
}
