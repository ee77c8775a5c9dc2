package com.selnelix.analytics.setup;

/**
 * Notification analytics: a tap on a notification, with the media and programme it names.
 */
public interface AnalyticsListener {
    void onNotificationTapped(String mediaName, String programme, String mLinkEvent, boolean isVideoActiveNotification);
}
