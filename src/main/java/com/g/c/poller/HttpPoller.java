package com.g.c.poller;

import com.g.util.Logger;
import com.g.util.UserAgent;
import com.g.c.http.HttpRequest;
import com.g.c.http.HttpRequestTask;
import com.g.c.http.HttpResponse2;
import com.g.c.http.RequestInterceptor;
import com.g.observer.Dispatcher;
import com.g.observer.Listener;
import com.g.observer.Notification2;
import com.g.observer.Observable2;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * A class to asynchronously poll a specified URL.  
 */
public class HttpPoller implements Observable2<HttpResponse2> {
	private Future<?> pollFuture;
	private Future<?> schedulePollFuture;
	private final Dispatcher<HttpResponse2> listeners = new Dispatcher<HttpResponse2>();
	/**
	 * One thread, so queued and scheduled polls run one at a time.
	 */
	private  ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
	private final String url;
	private final RequestInterceptor protector;
	
	/**
	 * Create a new <code>HttpPoller</code> instance
	 * 
	 * @param url the URL to poll
	 */
	public HttpPoller(String url) {
		this.url = url;
		// A null interceptor makes every poll send the request directly.
		this.protector = null;
	}
	
	/**
	 * Create a new <code>HttpPoller</code> instance with a <code>RequestInterceptor</code>
	 * 
	 * @param url the URL to poll
	 * @param protector the <code>RequestInterceptor</code> to use for poll requests
	 */
	public HttpPoller(String url, RequestInterceptor protector) {
		this.url = url;
		this.protector = protector;
	}
	
	/**
	 * Add a HttpResponse listener
	 * 
	 * @param listener the Listener to add
	 */
	@Override
	public void addListener(Listener<HttpResponse2> listener) {
		this.listeners.addListener(listener);
	}

	/**
	 * Cancel currently scheduled and/or running polls
	 */
	public synchronized void cancelPolls() {
		if (pollFuture != null) {
			// Passing false lets a poll that is already running finish; only polls that have not
			// started are stopped.
			pollFuture.cancel(false);
			pollFuture = null;
		}
		if (schedulePollFuture != null) {
			schedulePollFuture.cancel(false);
			schedulePollFuture = null;
		}
	}
	
	/**
	 * Initiate a single poll request
	 */
	public synchronized void pollNow() {
		pollFuture = executor.submit(new PollTask());
	}
	
	/**
	 * Schedule a single poll for given number of milliseconds
	 * 
	 * @param delayMillis number of milliseconds to schedule the poll for
	 */
	public synchronized void schedulePoll(int delayMillis) {
		// Only one delayed poll may be pending; later requests are dropped rather than replacing
		// or delaying the pending one.
		if (schedulePollFuture != null) {
			Logger.logWarning(UserAgent.callerLocation(), "Poll already scheduled, request ignored");
			return;
		}
		
		PollTask task = new PollTask();
		task.clearsSlot = true;
		schedulePollFuture = executor.schedule(task, delayMillis, TimeUnit.MILLISECONDS);		
	}

	/**
	 * Remove all the listeners
	 */
	public void clearListeners() {
		this.listeners.clearListeners();
	}


	/**
	 * Remove a <code>Listener</code> from the list of receivers
	 * 
	 * @param listener the <code>Listener</code> to remove
	 */
	@Override
	public void removeListener(Listener<HttpResponse2> listener) {
		this.listeners.removeListener(listener);
	}
	
	/**
	 * Shutdown the poller.  The executor instance is shutdown as well.
	 * <p><b>NOTE:</b> once shutdown, poller should be recreated
	 */
	 public synchronized void shutdown() {
		 // Listeners are cleared before cancelling, so a poll that finishes during shutdown
		 // publishes to nobody.
		 clearListeners();
		 cancelPolls();
		 executor.shutdown();
		 executor = null;	
		 Logger.logMasked(256, UserAgent.callerLocation(), "Poller shutdown");
	 }
	
	/**
	 * Performs one request to the URL and publishes the response to the listeners.
	 */
	private class PollTask implements Runnable {
		private boolean clearsSlot;
		
		@Override
		public void run() {
			try {
				Logger.logMasked(4, UserAgent.callerLocation(), "Poll commencing for URL: " + url);
				// A delayed poll that starts running clears the pending
				// slot, so schedulePoll accepts a new request from then on.
				if (clearsSlot) {
					synchronized (HttpPoller.this) {
						schedulePollFuture = null;
					}
				}
				if (protector == null) {
					HttpRequestTask.execute(new HttpRequest(url, UserAgent.userAgent, 3), new Listener<HttpResponse2>() {
						@Override
						public void onNotification(Notification2<HttpResponse2> not) {
							// Non-200 responses are still published, so listeners must check the
							// status code themselves.
							if (not.getValue().getStatusCode() != 200)
								Logger.logWarning(UserAgent.callerLocation(), "Failed to read location [" + url + "]");
							listeners.publish(not.getValue());
						}				
					});
				} else {
					long start = System.currentTimeMillis();
					long elapsed;
					Logger.logMasked(2048, UserAgent.callerLocation(), "START Protected Connection request for " + url);
					HttpRequest request = new HttpRequest(url, UserAgent.userAgent, 3);
					if (!protector.interceptRequest(request, new Listener<HttpResponse2>() {
						@Override
						public void onNotification(Notification2<HttpResponse2> not) {
							if (not.getValue().getStatusCode() != 200)
								Logger.logWarning(UserAgent.callerLocation(), "Failed to read location [" + url + "]");
							listeners.publish(not.getValue());
						}				
					}))  {
						// A refused interception logs the failure here, and the END line below is
						// logged as well.
						elapsed = System.currentTimeMillis() - start;
						Logger.logError(UserAgent.callerLocation(), "Protected Connection request FAILED for " + url + "(" + elapsed + "millis)");
					}
					elapsed = System.currentTimeMillis() - start;
					Logger.logMasked(2048, UserAgent.callerLocation(), "END Protected Connection request for " + url + "(" + elapsed + "millis)");
				}
			} catch (Throwable e) {
				Logger.logErrorWithCause(UserAgent.callerLocation(), "Poll failed", e);
			}
		}
	}

}
