package com.g.observer;

/**
 * An entity that can have listeners for notifications.
 *
 * @param <P> the class of the notified values.
 */
public interface Observable2<P> {

    /**
     * Dispatcher keeps listeners in a set, so adding one twice registers it once.
     */
    void addListener(Listener<P> listener);

    void removeListener(Listener<P> listener);
}
