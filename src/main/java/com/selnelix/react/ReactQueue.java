package com.selnelix.react;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Holds the callbacks handed to NowTVApp.runWhenReady before the app was ready; flush runs them in
 * the order they came, once each.
 */
public class ReactQueue {

    private final Queue<AppReadyCallback> callbacks = new ConcurrentLinkedQueue<>();

    public void add(AppReadyCallback callback) {
        callbacks.add(callback);
    }

    public void flush() {
        AppReadyCallback callback;
        while ((callback = callbacks.poll()) != null) {
            callback.onAppReady();
        }
    }
}
