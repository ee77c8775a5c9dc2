package com.g.observer;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The class that pushes notifications to all the listeners for a particular listener type.
 */
public class Dispatcher<P> implements Observable2<P> {

	// use copy on write for listener set to allow safe iteration while notifying
    private final Collection<Listener<P>> listeners = new CopyOnWriteArraySet<Listener<P>>();

    /**
     * Add a listener of the appropriate type to the listener list.
     * @param listener the listener
     */
    public void addListener(Listener<P> listener) {
        listeners.add(listener);
    }

    public boolean hasListeners() {
        return listeners.size() > 0;
    }

    /**
     * Push a notification to all the listeners of the dispatcher's listener type.
     */
    public void dispatch(Notification2<P> notification) {
        // Iterates a snapshot: listeners added or removed during dispatch apply from the next
        // dispatch. An exception from one listener stops the rest.
        for (Listener<P> listener: listeners)
            listener.onNotification(notification);
    }

    public void publish(P value) {
        // Records the dispatcher itself as the notification's source.
        publishFrom(value, this);
    }

    public void publishFrom(P value, Observable2<P> source) {
        dispatch(new Notification2<P>(value, source));
    }

    public void clearListeners() {
        listeners.clear();
    }

	public void removeListener(Listener<P> listener) {
		listeners.remove(listener);
	}
}
