package com.g.a.playlist;

import com.ads.playback.AnalyticsSession;
import com.ads.playback.LogTags;
import com.g.c.poller.HttpPoller;
import com.g.c.http.HttpResponse2;
import com.g.observer.Dispatcher;
import com.g.observer.Listener;
import com.g.observer.Notification2;
import com.g.observer.Observable2;
import com.g.util.Logger;
import com.g.util.TimeUtils;

import java.util.List;
import java.util.Map;

/**
 * Polls the analytics endpoint and publishes any new payload to the
 * registered listeners.
 */
public class AnalyticPoller implements Observable2<Payload>
{
    /** The observers listening on this object */
    private final Dispatcher<Payload> observers;
    /** The poller we're listening to */
    private HttpPoller poller;
    /** Flag indicating is this class has started or has stopped */
    private boolean started;
    /** The configuration file used to build the session */
    private final AnalyticsSession config;
    /** The result from the last analytic poll request */
    private Payload lastResult;

    /**
     * Creates the analytics poller.  This is the poller used to get updates from Analytic
     * servers.
     * @param endpoint the endpoint to poll
     */
    public AnalyticPoller(String endpoint, AnalyticsSession config)
    {
        this.observers = new Dispatcher<Payload>();
        // config must be set before initialise, which reads its headers.
        this.config = config;
        initialise(endpoint);
    }


    @Override
    public void addListener(Listener<Payload> listener)
    {
        observers.addListener(listener);
    }

    /**
     * Create a poller, listen for and push responses onto the dispatcher queue.
     * @param endpoint the url to poll.
     */
    private void initialise(String endpoint)
    {
        Logger.logMasked(256, LogTags.getTag(),
            "Analytic Poller initialising with url: " + endpoint);
        /* Check for headers to pass */
        if (config.getConfig().getConnectionProvider() == null)
        {
            // Extra request headers are passed only when the configuration supplies them.
            this.poller = new HttpPoller(endpoint);
        }
        else
        {
            this.poller = new HttpPoller(endpoint, config.getConfig().getConnectionProvider());
        }
        /* Create the listener */
        Listener<HttpResponse2> inbound =
            new Listener<HttpResponse2>()
            {
                @Override
                public void onNotification(
                    Notification2<HttpResponse2> notification)
                {
                    processResponse(notification.getValue());
                }
            };
        /* Add it to the poller */
        poller.addListener(inbound);
    }


    /** @return started state */
    public boolean isStarted()
    {
        return started;
    }

    /**
     * Process the response from the poll, the contents will be XML data
     * @param response the xml data to parse and be informed with
     */
    private void processResponse(HttpResponse2 response)
    {
        Long epoch = System.currentTimeMillis() / 1000;
        Logger.logMasked(4, LogTags.getTag(),
            "XML content returned at: " + epoch.toString());
        // The ping timeout is the default wait. It is also the expiry handed to the parser when
        // the poller is not started.
        int nextWait = config.getPingTimeout();
        String schedule = "";
        // Delays are only rescheduled while started. A response arriving after stop is still
        // parsed and may be published.
        synchronized (this)
        {
        if (started)
        {
            // A non-200 response returns before parsing and keeps lastResult, so a later identical
            // payload still counts as unchanged.
            if (response.getStatusCode() != 200)
            {
                Logger.logMasked(4, LogTags.getTag(),
                    "Analytic Poll failed, poll again in: " + config.getPingTimeout() + " millis");
                poller.schedulePoll(config.getPingTimeout());
                return;
            }

            List<String> list = null;
            Map<String, List<String>> headers = response.getHeaders();
            if (headers != null)
            {
                list = headers.get("Retry-After");
            }
            // Only the first Retry-After value is used, read as whole seconds. For example "30"
            // gives 30000. A missing header or a null parse falls back to the ping timeout.
            Integer timeout = (list == null) ? null : TimeUtils.parseIntOrNull(list.get(0));
            nextWait = (timeout == null) ?
                config.getPingTimeout() : timeout * 1000;
            poller.schedulePoll(nextWait);
            schedule = ", Analytic Poller scheduled in: " + nextWait + " millis";
        }
        }
        // The body is decoded for logging only when mask bit 8 is set.
        if ((Logger.logMask & 8) > 0)
        {
            Logger.logMasked(8, LogTags.getTag(),
                "XML data: " + new String(response.getBody()));
        }
        Payload parse = VmapParser.parseVmap(response.getBody(),config, nextWait);
        if (parse == null)
        {
            Logger.logMasked(4, LogTags.getTag(),
                "Analytic Poll complete, no data" + schedule);
            // Clearing lastResult means the next non-null payload is published even if it matches
            // the one before the empty poll.
            lastResult = null;
            return;
        }
        // CachedSegment payloads are always live, so they log as VAST. AdPlaylist payloads log as
        // VMAP.
        String label = parse.isLive() ? "(VAST) " : "(VMAP) ";
        // Equality is by payload bytes, so unchanged data is not republished.
        if (parse.equals(lastResult))        {
            Logger.logMasked(4, LogTags.getTag(),
                "Analytic Poll complete, content unchanged" + schedule);
            return;
        }
        Logger.logMasked(4, LogTags.getTag(),
            label + "Analytic Poll complete, new data" + schedule);
        lastResult = parse;
        observers.publish(parse);
    }

    @Override
    public void removeListener(Listener<Payload> listener)
    {
        observers.removeListener(listener);
    }

    /**
     * Shutdown this analytic poller
     */
    public void shutdown()
    {
        // Polling is stopped before the poller is shut down.
        stop();
        poller.shutdown();
        Logger.logMasked(256, LogTags.getTag(), "Analytic Poller shutdown");
    }

    /**
     * Starts the poller.
     */
    public synchronized void start()
    {
        // Repeated calls do nothing while already started.
        if (!started)
        {
            started = true;
            poller.pollNow();
            Logger.logMasked(256, LogTags.getTag(), "Analytic Poller started");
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
            Logger.logMasked(256, LogTags.getTag(), "Analytic Poller stopped");
        }
    }
}
