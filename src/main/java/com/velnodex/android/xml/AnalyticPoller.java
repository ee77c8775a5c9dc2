/*
 * Polls an analytic XML document over HTTP, parses each successful body into an AnalyticPayload
 * and notifies listeners only when it differs from the last one kept. start issues the first poll,
 * and each later poll is scheduled from analyticResponse, which receives every HTTP response from
 * the UrlPoller. The delay comes from the Retry-After header or falls back to the session's target
 * duration. mRunning is read and written under the instance lock by start, shutdown and the
 * scheduling step.
 */
package com.velnodex.android.xml;

import com.velnodex.android.hls.analytic.Session;
import com.velnodex.util.ConversionUtils;
import com.velnodex.util.YoLog;
import com.velnodex.util.event.Event;
import com.velnodex.util.event.EventListener;
import com.velnodex.util.event.EventSource;
import com.velnodex.util.event.EventSourceImpl;
import com.velnodex.util.net.HttpResponse;
import com.velnodex.util.poller.UrlPoller;

import java.net.HttpURLConnection;
import java.util.List;

public final class AnalyticPoller implements EventSource<AnalyticPayload>
{
	public final EventSourceImpl<AnalyticPayload> mEventSourceDelegate;
	public final Session mSession;

	/**
	 * Last payload sent to listeners, compared with each new payload so unchanged content is not
	 * sent again.
	 */
	public AnalyticPayload mLastResponse;
	public boolean mRunning;

	public UrlPoller mUrlPoller;

	/**
	 * Analytic XML Poller Class
	 * Poll a given URL for the latest XML document,
	 * scheduled according to the 'Retry-After' HTTP Header.
	 */

	/**
	 * Constructor
	 * 
	 * @param url
	 *            URL to poll
	 * 
	 * @param session
	 *            Session associated with this AnalyticPoller
	 * 
	 */
	public AnalyticPoller(final String url, final Session session)
	{
		mEventSourceDelegate = new EventSourceImpl<AnalyticPayload>();
		mSession = session;

		YoLog.d(256,
				YoLog.getLogTag(),
				"Analytic Poller initialising with url: " + url);

		session.mSessionProperties.getProtectedConnection();
		mUrlPoller = new UrlPoller(url);
		// Every response, successful or not, goes to analyticResponse, which also picks when the
		// next poll runs.
		mUrlPoller.addListener(new EventListener<HttpResponse>()
		{
			public void handle(final Event<HttpResponse> event)
			{
				HttpResponse httpResponse = event.mPayload;
				analyticResponse(httpResponse);
			}
		});
	}

	public void addListener(final EventListener<AnalyticPayload> listener)
	{
		mEventSourceDelegate.addListener(listener);
	}

	@Override
	public void removeListener(final EventListener<AnalyticPayload> listener)
	{
		mEventSourceDelegate.removeListener(listener);
	}

	public void shutdown()
	{
		synchronized (this)
		{
			if (mRunning)
			{
				// Pending polls are cancelled only while running, but the UrlPoller is shut down
				// below in either case.
				mUrlPoller.cancelAllPolls();
				mRunning = false;
				YoLog.d(256, YoLog.getLogTag(),
						"Analytic Poller stopped");
			}
		}
		mUrlPoller.shutdown();
		YoLog.d(256, YoLog.getLogTag(),
				"Analytic Poller shutdown");
	}

	public synchronized void start()
	{
		if (!mRunning)
		{
			mRunning = true;
			// Only the first poll is issued here; analyticResponse schedules each later one.
			mUrlPoller.poll();
			YoLog.d(256, YoLog.getLogTag(),
					"Analytic Poller started");
		}
	}

	private void analyticResponse(HttpResponse response)
	{
		Long now = System.currentTimeMillis() / 1000;
		YoLog.d(4, YoLog.getLogTag(),
				"XML content returned at: " + now.toString());

		// Calculate the retry interval from the 'Retry-After' HTTP Header
		int retryInterval = mSession.mTargetDuration;
		String retryDesc = "";

		synchronized (this)
		{
		// When stopped, no poll is rescheduled, yet the body below is still parsed and can reach
		// listeners.
		if (mRunning)
		{
			retryDesc = "";
			// A non-200 reply is retried after the target duration, and its body is not parsed.
			if (response.mStatus != HttpURLConnection.HTTP_OK)
			{
				YoLog.d(4, YoLog.getLogTag(),
						"Analytic Poll failed, poll again in: "
								+ mSession.mTargetDuration + " millis");
				// Restart the timer
				retryInterval = mSession.mTargetDuration;
				mUrlPoller.pollDelayed(retryInterval);
				return;
			}

			Integer interval = null;
			List<String> list = response.getHeader("Retry-After");
			if (list != null)
			{
				// Only the first Retry-After value is read, as seconds, so '30' gives 30000 ms
				// below.
				interval = ConversionUtils.toInteger(list.get(0));
			}

			if (interval == null)
			{
				retryInterval = mSession.mTargetDuration;
			}
			else
			{
				retryInterval = interval * 1000;
			}

			// Restart the timer
			mUrlPoller.pollDelayed(retryInterval);

			retryDesc = ", Analytic Poller scheduled in: " + retryInterval
					+ " millis";
		}
		}

		if ((YoLog.DEBUG_FLAGS & 8) > 0)
		{
			YoLog.d(8, YoLog.getLogTag(),
					"XML data: " + new String(response.getContent()));
		}

		AnalyticPayload payload = AnalyticParser.parse(response.getContent(),
				mSession, retryInterval);

		if (payload == null)
		{
			YoLog.d(4, YoLog.getLogTag(),
					"Analytic Poll complete, no data" + retryDesc);
			// Clearing this lets the next non-null payload reach listeners even if it equals the
			// earlier one.
			mLastResponse = null;
			return;
		}

		String data = "";
		if (payload.mIsVast)
			data = "(VAST) ";
		else
			data = "(VMAP) ";

		// A payload is kept and sent only if AnalyticPayload.equals finds it different from the
		// previous one.
		if (payload.equals(mLastResponse))
		{
			YoLog.d(4, YoLog.getLogTag(),
					 "Analytic Poll complete, content unchanged"
			 		+ retryDesc);

		}
		else
		{
			YoLog.d(4, YoLog.getLogTag(), data
					+ "Analytic Poll complete, new data" + retryDesc);
			mLastResponse = payload;
			mEventSourceDelegate.notify(payload);
		}
	}
}
