/*
 * Event dispatcher bound to the media extension that only passes the event hub and owning
 * extension to ModuleEventDispatcher.
 */
package com.adobe.marketing.mobile;

public class MediaDispatcherSessionCreated extends ModuleEventDispatcher<MediaExtension> {
    public MediaDispatcherSessionCreated(EventHub eventHub, MediaExtension mediaExtension) {
        super(eventHub, mediaExtension);
    }
}
