/*
 * get() supplies the Observable of items that a viewer subscribes to.
 */
package com.selnelix.notifications.inapp;

import io.reactivex.Observable;

public interface NotificationSource<T extends NotificationItem> {
    interface Provider<T> {
        Observable<T> get();
    }
}
