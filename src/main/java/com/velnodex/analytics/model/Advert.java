/*
 * Models one advert from an ad response, with its creatives, metadata and playback tracking state.
 * parse checks the combined id and builds the instance. prepare then builds a millisecond timeline
 * of progress events from fixed quartiles and the linear creative's progress events, hands
 * tracking to a creative holder when there is one, and starts a background prefetch of static
 * non-linear and companion resources. During playback, the session changes the start offset and
 * active flag, pause folds elapsed play time into the offset, and getTrackingEvents resolves event
 * names to the creatives' tracking entries.
 */
package com.velnodex.analytics.model;

import android.text.TextUtils;
import android.util.Log;

import com.ads.playback.LogTags;
import com.g.a.playlist.XmlElement;
import com.g.util.Logger;
import com.g.util.TimeUtils;
import com.g.util.UserAgent;
import com.g.c.http.HttpRequest;
import com.g.c.http.HttpRequestTask;
import com.g.observer.Listener;
import com.g.observer.Notification2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class Advert
{
    private final String id;
    private final String description;
    private final String adTitle;
    private final String advertiser;
    private final String adSystemId;
    private final String survey;
    private final String errorUrl;
    private final String creativeId;
    private final int sequence;
    private final Pricing pricing;
    private final int depth;

    private TrackingEvents impressions;
    private final XmlElement extensions;
    /**
     * Sorted by millisecond position within the advert, each key mapped to the event name due
     * there. It is filled by prepare.
     */
    private final Map<Integer, String> progressEvents = new TreeMap<Integer, String>();
    private final LinearCreative linear;
    private final NonLinearAds nonLinear;
    private final CompanionAds companions;
    private final boolean filler;
    private final int duration; // millis
    private final String userAgent;

    /*
     * Mutated
     */
    private long playStartMillis = -1;
    /**
     * Starts true and is set false when the advert is ended, after which it fires no tracking.
     */
    private boolean active;
    private long startOffset; // milliseconds

    private Wrapper wrapper;
    private final AdSystem adSystem;

    /**
     * linear must be non-null because its duration is set here, and parse guarantees that. Missing
     * non-linear and companion groups become empty ones, and null or empty text fields become
     * empty strings.
     */
    private Advert(String id, String adSystemId, String creativeId, int duration, LinearCreative linear, NonLinearAds nonLinear, CompanionAds companions,
            TrackingEvents impressions, int sequence, Pricing pricing, String description, String adTitle, String advertiser, String survey, String errorUrl,
            AdSystem system, boolean filler, String userAgent, Wrapper wrapper, XmlElement extensions, int depth)
    {
        this.linear = linear;
        this.nonLinear = nonLinear != null ? nonLinear : new NonLinearAds();
        this.companions = companions != null ? companions : new CompanionAds();
        this.duration = duration;
        this.linear.setDuration(this.duration);

        this.id = TextUtils.isEmpty(id) ? "" : id;
        this.impressions = impressions;
        this.creativeId = TextUtils.isEmpty(creativeId) ? "" : creativeId;
        this.adSystemId = adSystemId;
        this.sequence = sequence;
        this.pricing = pricing;
        this.description = TextUtils.isEmpty(description) ? "" : description;
        this.adTitle = TextUtils.isEmpty(adTitle) ? "" : adTitle;
        this.advertiser = TextUtils.isEmpty(advertiser) ? "" : advertiser;
        this.survey = TextUtils.isEmpty(survey) ? "" : survey;
        this.errorUrl = TextUtils.isEmpty(errorUrl) ? "" : errorUrl;
        this.adSystem = system;
        this.filler = filler;
        this.userAgent = userAgent;
        this.wrapper = wrapper;
        this.extensions = extensions;
        this.depth = depth;

        this.active = true;
    }

    /**
     * The id must split on "_YO_" into exactly two parts: the creative id, then the ad-system id.
     * For example, "abc_YO_xyz" gives "abc" and "xyz". Any other id, or no linear creative, returns
     * null.
     */
    static public Advert parse(String id, String duration, int sequence, Pricing pricing, String description, String adTitle,
                               String advertiser, String survey, String errorUrl, AdSystem adSystem,
                               LinearCreative linear, NonLinearAds nonLinear, CompanionAds companions,
                               TrackingEvents impressions, boolean filler, String userAgent, Wrapper wrapper, XmlElement extensions, int depth )
    {
        // A null id becomes an empty array, so it fails the length check.
        String[] arr = id != null ? id.split("_YO_") : new String[0];
        if (arr.length != 2 || linear == null)
        {
            Logger.logWarning(UserAgent.callerLocation(), "Unable to parse id: " + id + ", no analytics for this advert.");
            return null;
        }

        return new Advert(id, arr[1], arr[0], TimeUtils.parseTimeToMillis(duration), linear, nonLinear, companions, impressions, sequence, pricing, description,
                adTitle, advertiser, survey, errorUrl, adSystem, filler, userAgent, wrapper, extensions, depth);
    }

    /**
     * Shares the original's creative, impression, pricing, system, wrapper and extension objects.
     * Playback state starts fresh: active, offset 0, no play start and no progress events.
     */
    public Advert(Advert copy)
    {
        this(copy.getId(), copy.getAdSystemId(), copy.getCreativeId(), copy.getDuration(), copy.getLinear(), copy.nonLinear, copy.companions, copy.getImpressions(), copy.getSequence(),
                copy.getPricing(), copy.getDescription(), copy.getAdTitle(), copy.getAdvertiser(), copy.getSurvey(), copy.getErrorUrl(), copy.getAdSystem(), copy.isFiller(),
                copy.getUserAgent(), copy.getWrapper(), copy.extensions, copy.depth);
    }

    /**
     * Positions an event at percent times duration, truncated, and moves it 1 ms later until its
     * key is free. For a 30000 ms advert, creativeView lands at 0, start at 1, the quartiles at
     * 7500, 15000 and 22500, and complete at 30000.
     */
    private void addTrackingEvent(String event, double percent)
    {
        int progressMillis = (int) (percent * this.duration);
        while(progressEvents.containsKey(progressMillis))
            progressMillis++;
        progressEvents.put(progressMillis, event);
    }

    /**
     * Does nothing for an empty URL, and errorUrl is never null because the constructor stores ""
     * instead. Every [ERRORCODE] is replaced with the given code before the request is sent.
     */
    private static void fireErrorUrl(String s, String errorCode, String userAgent)
    {
        if (!s.isEmpty())
        {
            Logger.logMasked(16, UserAgent.callerLocation(), "Url: " + s.replace("[ERRORCODE]", errorCode));
            HttpRequestTask.execute(new HttpRequest(s.replace("[ERRORCODE]", errorCode), userAgent, 3));
        }
    }

    public AdSystem getAdSystem()
    {
        return this.adSystem;
    }

    public String getAdTitle()
    {
        return this.adTitle;
    }

    public String getAdvertiser()
    {
        return this.advertiser;
    }

    public Wrapper getWrapper()
    {
        return this.wrapper;
    }

    public String getDescription()
    {
        return this.description;
    }

    public int getDuration()
    {
        return this.duration;
    }

    public String getErrorUrl()
    {
        return this.errorUrl;
    }

    public List<XmlElement> getExtensions()
    {
        // Child elements of the extensions node, or an empty list when there is none.
        return extensions != null ? extensions.getChildren() : Collections.<XmlElement>emptyList();
    }

    public String getExtensionsString()
    {
        return extensions != null ? extensions.toString() : "";
    }

    public String getId()
    {
        return this.id;
    }

    public Pricing getPricing()
    {
        return this.pricing;
    }

    public int getSequence()
    {
        return sequence;
    }

    public String getSurvey()
    {
        return this.survey;
    }

    public TrackingEvents getImpressions()
    {
        return impressions;
    }

    public LinearCreative getLinear()
    {
        return this.linear;
    }

    public List<NonLinearCreative> getNonLinears()
    {
        return nonLinear.getCreatives();
    }

    public String getCreativeId()
    {
        return this.creativeId;
    }

    public long getStartOffset()
    {
        return startOffset;
    }

    public TrackingEvents getLinearTrackingEvent(String name)
    {
        return this.linear.getTrackingEvent(name);
    }

    /**
     * Sets modified to false on the tracking events behind each progress-event name. A name with
     * no tracking events gives an empty list and is skipped.
     */
    public void deactivateEvents()
    {
        for (Map.Entry<Integer, String> progress : progressEvents.entrySet())
        {
            for (TrackingEvents te : getTrackingEvents(progress.getValue()))
                te.setModified(false);
        }
    }

    /**
     * Standard event names are looked up among time tracking events, and any other name among
     * plain tracking events. The linear creative is checked before the non-linear one, so the list
     * holds zero, one or two entries.
     */
    public List<TrackingEvents> getTrackingEvents(String event)
    {
        List<TrackingEvents> result = new ArrayList<TrackingEvents>();

        boolean standardEvent = TrackingEvents.isStandardEvent(event);

        TrackingEvents te = standardEvent ? linear.getTimeTrackingEvent(event) : linear.getTrackingEvent(event);
        if (te != null)
            result.add(te);

        te = standardEvent ? nonLinear.getTimeTrackingEvent(event) : nonLinear.getTrackingEvent(event);
        if (te != null)
            result.add(te);

        return Collections.unmodifiableList(result);
    }

    public Map<Integer, String> getProgressEvents()
    {
        return Collections.unmodifiableMap(progressEvents);
    }

    private String getUserAgent()
    {
        return userAgent;
    }

    public String getAdSystemId()
    {
        return adSystemId;
    }

    /**
     * True once the linear creative has a holder, which prepare then hands the tracking to.
     */
    public boolean hasTracker()
    {
        return linear.getHolder() != null;
    }

    public boolean isActive()
    {
        return active;
    }

    public boolean isFiller()
    {
        return filler;
    }

    public synchronized void setPlayStart(long millis)
    {
        this.playStartMillis = millis;
    }

    /**
     * Adds elapsed play time to the offset, clamped at zero, and resets the marker to -1 so a
     * second pause adds nothing. A play start of 10000 and a pause at 13000 add 3000.
     */
    public synchronized void pause(long playheadTime)
    {
        if (playStartMillis != -1)
        {
            this.startOffset += Math.max(playheadTime - playStartMillis, 0);
            playStartMillis = -1;
        }
    }

    public void setActive(boolean active)
    {
        this.active = active;
    }

    public void setStartOffset(long startOffset)
    {
        this.startOffset = startOffset;
    }

    /**
     * Each call adds another full set of events. A repeated position is shifted by 1 ms rather
     * than replaced.
     */
    public void prepare()
    {
        addTrackingEvent("creativeView", 0);
        addTrackingEvent("start", 0);
        addTrackingEvent("firstQuartile", 0.25);
        addTrackingEvent("midpoint", 0.5);
        addTrackingEvent("thirdQuartile", 0.75);
        addTrackingEvent("complete", 1.0);

        // Progress keys must split on "-" into exactly two parts. The second part is parsed and
        // passed as the fraction of the duration, so 0.1 places the event at a tenth of it, and an
        // unparseable value places it at 0.
        for (Map.Entry<String, TrackingEvents> tracking : linear.getTimeTrackingEvents().entrySet())
        {
            if (tracking.getKey().contains("progress"))
            {
                String[] split = tracking.getKey().split("-");
                if (split.length == 2)
                {
                    Double progress = TimeUtils.parseDoubleOrNull(split[1]);
                    addTrackingEvent(tracking.getKey(), progress != null ? progress : 0.0);
                }
            }
        }

        // With a holder, impressions and linear tracking move into it and are cleared here.
        // getImpressions then returns null, and toString prints NONE.
        if (hasTracker())
        {
            final CreativeHolder holder = linear.getHolder();
            holder.setEventReporter(holder.getEventReporter());
            holder.setDuration(duration);
            holder.setTrackingEvents(impressions, linear.getTrackingEvents(), linear.getTimeTrackingEvents());
            linear.clearEvents();
            impressions = null;
        }

        final String errorUrl = this.errorUrl;
        final String userAgent = this.userAgent;

        // A new single-thread executor runs the prefetch once at zero delay. shutdown lets that
        // queued task finish and then ends the thread.
        ScheduledExecutorService exec = Executors.newSingleThreadScheduledExecutor();
        exec.schedule(new Runnable()
        {
            @Override
            public void run()
            {
                // Only STATIC resources are fetched. A fetch that returns no content fires the
                // error URL with the non-linear code.
                for (NonLinearCreative creative : nonLinear.getCreatives())
                {
                    final Resource nonlinear = creative.getResource(Resource.ResourceType.STATIC);
                    if (nonlinear != null)
                    {
                        nonlinear.fetch(new Listener<Resource>()
                        {
                            @Override
                            public void onNotification(Notification2<Resource> notification)
                            {
                                Log.d(LogTags.getTag(), "prefetching nonlinear resource");
                                if (notification.getValue().getContent() == null)
                                {
                                    fireErrorUrl(errorUrl, "502", userAgent);
                                }
                            }
                        });
                    }
                }

                // Companions are handled the same way, but with their own error code.
                for (CompanionAd companion : companions.getCreatives())
                {
                    final Resource companionResource = companion.getResource(Resource.ResourceType.STATIC);
                    if (companionResource != null)
                    {
                        companionResource.fetch(new Listener<Resource>()
                        {
                            @Override
                            public void onNotification(Notification2<Resource> notification)
                            {
                                Log.d(LogTags.getTag(), "prefetching companion resource");
                                if (notification.getValue().getContent() == null)
                                {
                                    fireErrorUrl(errorUrl, "603", userAgent);
                                }
                            }
                        });
                    }
                }
            }
        }, 0, TimeUnit.MILLISECONDS);

        exec.shutdown();
    }

    @Override
    public String toString()
    {
        String summary;

        // A filler prints only its duration. Other adverts list metadata, impressions, pricing and
        // the linear and non-linear creatives.
        if (isFiller())
        {
            summary = "\n-----\n" + "Advert\n" + "-----\n";
            summary += " - Filler duration:" + getDuration();
            summary += "\n";
        }
        else
        {
            // Summarise impressions:
            StringBuilder impressionSummary = new StringBuilder("\n*Impression(s):");
            // Null after prepare when a holder took the impressions.
            if (impressions != null)
            {
                for (String urlString : impressions.getUrls())
                {
                    impressionSummary.append("\n - ");
                    impressionSummary.append(urlString);
                }
            }
            else
            {
                impressionSummary.append("NONE");
            }

            // Summarise pricing information:
            StringBuilder pricingSummary = new StringBuilder(" ");
            if(pricing != null)
            {
                pricingSummary.append("Pricing:");
                pricingSummary.append(pricing.getValue());
                pricingSummary.append("(");
                pricingSummary.append(pricing.getCurrency());
                pricingSummary.append(",");
                pricingSummary.append(pricing.getModel());
                pricingSummary.append(")");
            }

            StringBuilder adSystemSummary = new StringBuilder(" ");
            if (adSystem != null)
            {
                adSystemSummary.append("AdSystem:");
                adSystemSummary.append(adSystem.getName());
                adSystemSummary.append("(");
                adSystemSummary.append(adSystem.getVersion());
                adSystemSummary.append(")");
            }

            summary = "\n-----\n" + "Advert\n" + "-----\n";
            summary += " ID:" + id + "(" + creativeId + ")" + " duration:" + (this.getDuration()) + " sequence:" + sequence;
            summary += TextUtils.isEmpty(adTitle) ? " " : " AdTitle:" + adTitle;
            summary += TextUtils.isEmpty(description) ? " " : " Description:" + description;
            summary += adSystemSummary.toString();
            summary += TextUtils.isEmpty(advertiser) ? " " : " Advertiser:" + advertiser;
            summary += TextUtils.isEmpty(survey) ? " " : " Survey:" + survey;
            summary += extensions != null ? "\n *Extensions:" + getExtensionsString() : "";
            summary += wrapper != null ? "\n *Wrappers -\n" + wrapper.toString() : "";

            summary += pricingSummary + impressionSummary.toString();
            summary += linear.toString();
            summary += nonLinear.toString();
        }

        return summary;
    }

}
