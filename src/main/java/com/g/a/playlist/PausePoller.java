package com.g.a.playlist;

import com.ads.playback.LogTags;
import com.g.c.poller.HttpPoller;
import com.g.c.http.HttpResponse2;
import com.g.observer.Listener;
import com.g.observer.Notification2;
import com.g.util.Logger;

import java.util.List;
import java.util.Map;

/**
 * Polls the pause url only to keep rescheduling itself. Responses are not published to anyone.
 */
public class PausePoller
{
    /** The poller we're listening to */
    private HttpPoller poller;
    /** Flag indicating is this class has started or has stopped */
    private boolean started;

    /**
     * Create the pause poller
     * @param pausePollEndpoint the endpoint to poll
     */
    public PausePoller(String pausePollEndpoint)
    {
        initPoller(pausePollEndpoint);
    }

    /**
     * Creates the poller and listens for its responses
     * @param pauseUrl url for the poller
     */
    private void initPoller(String pauseUrl)
    {
        this.poller = new HttpPoller(pauseUrl);

        Logger.logMasked(256, LogTags.getTag(),
            "(Pause) Poller initialising with url: " + pauseUrl);
        /* Create the listener */
        Listener<HttpResponse2> inbound =
            new Listener<HttpResponse2>()
            {
                @Override
                public void onNotification(Notification2<HttpResponse2> notification)
                {
                    processResponse(notification.getValue());
                }
            };
        /* Add it to the poller */
        poller.addListener(inbound);
    }

    /**
     * Process the result of the poll and schedule the next one.
     * @param response the http response
     */
    private synchronized void processResponse(HttpResponse2 response)
    {
        // Responses arriving after stop are ignored and nothing is rescheduled.
        if (!started)
        {
            return;
        }
        // The default wait is 10 seconds, used on failure or when there is no Retry-After header.
        double nextWait = 10.0;
        if (response.isFailed())
        {
            Logger.logMasked(4, LogTags.getTag(),
                "(Pause) Poll failed, poll again in: " + nextWait + " secs");
            // Seconds are converted to the poller's delay units, here 10000.
            poller.schedulePoll((int) (nextWait * 1000.0));
        }
        else
        {

            List<String> list = null;
            Map<String, List<String>> headers = response.getHeaders();
            if (headers != null)
            {
                list = headers.get("Retry-After");
            }
            // Retry-After is read as decimal seconds from the first value. For example "1.5" gives
            // a delay of 1500.
            nextWait = (list == null) ? nextWait :
                Double.valueOf(list.get(0));
            poller.schedulePoll((int) (nextWait * 1000.0));
            Logger.logMasked(4, LogTags.getTag(),
                "(Pause) Poll again in: " + nextWait + " secs");
        }
    }

    /**
     * Shutdown this pause poller.
     */
    public void shutdown()
    {
        // Polling is stopped before the poller is shut down.
        stop();
        poller.shutdown();
        Logger.logMasked(256, LogTags.getTag(), "(Pause) Poller shutdown");
    }

    /**
     * Starts the poller.
     */
    public synchronized void start()
    {
        if (!started)
        {
            started = true;
            poller.pollNow();
            Logger.logMasked(256, LogTags.getTag(), "(Pause) Poller started");
        }
    }

    /**
     * Stops the polling.
     */
    public synchronized void stop()
    {
        if (started)
        {
            poller.cancelPolls();
            started = false;
            Logger.logMasked(256, LogTags.getTag(), "(Pause) Poller stopped");
        }
    }
}
