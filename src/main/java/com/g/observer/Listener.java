package com.g.observer;

/**
 * Generic observer pattern API
 *
 * @param <P> the class this listener expects notifications for.
 */
public interface Listener<P> {
	/**
	 * Called synchronously from Dispatcher.dispatch, on the thread that dispatches.
	 */
	public void onNotification(Notification2<P> notification);
}
