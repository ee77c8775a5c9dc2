package com.selnelix.notifications.inapp;

import io.reactivex.o;

/**
 * Implementations supply the in-app notification items of type T that get shown to the user.
 */
public interface NotificationSource<T extends NotificationItem> {
    interface Provider<T> {
        o<T> get();
    }
}
