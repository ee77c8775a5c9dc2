/*
 * Holds a lazily created KeepAliveScheduler and delivers a fresh AnalyticsTracker to callbacks.
 * notifyWhenBound builds a new tracker on each call and posts the listener to that tracker's
 * handler, so the callback runs later. A null context skips the callback entirely.
 */
package com.selnelix.services;

import android.content.Context;

import com.selnelix.analytics.AnalyticsTracker;
import com.selnelix.analytics.KeepAliveScheduler;

public class AnalyticsHolder {

    private static KeepAliveScheduler instance;

    public static KeepAliveScheduler getInstance() {
        if (instance == null) {
            instance = new KeepAliveScheduler();
        }

        return instance;
    }

    public static void notifyWhenBound(final Context context, final OnAnalyticsBoundListener listener) {
        if (context != null) {
            AnalyticsTracker analyticsTracker = new AnalyticsTracker(context);
            analyticsTracker.getHandler().post(() -> invokeListener(listener, analyticsTracker));
        }
    }

    private static void invokeListener(OnAnalyticsBoundListener listener, AnalyticsTracker analyticsTracker) {
        listener.onAnalyticsBoundListener(analyticsTracker);
    }

    public interface OnAnalyticsBoundListener {
        void onAnalyticsBoundListener(AnalyticsTracker analyticsTracker);
    }

}
