/*
 * Parses a VMAP playlist, or a bare VAST document, from raw bytes into ad break models. parseVmap
 * runs an XmlPullParser over the bytes and feeds each start tag, end tag and text event to
 * VmapHandler. The handler writes attributes and text into reusable builder objects, then on each
 * closing tag builds the model object and resets the builder. A document with a vmap:VMAP element
 * yields an AdPlaylist of every closed break plus stream details. Otherwise the ads gathered in
 * the one never-closed break become a CachedSegment, and null is returned when there are no ads or
 * the XML cannot be read.
 */
package com.g.a.playlist;

import android.text.TextUtils;

import com.ads.playback.AnalyticsSession;
import com.ads.playback.LogTags;
import com.velnodex.analytics.model.AdBreak;
import com.velnodex.analytics.model.Advert;
import com.velnodex.analytics.model.AdSystem;
import com.velnodex.analytics.model.CompanionAd;
import com.velnodex.analytics.model.CompanionAds;
import com.velnodex.analytics.model.CreativeHolder;
import com.velnodex.analytics.model.HtmlResource;
import com.velnodex.analytics.model.IFrameResource;
import com.velnodex.analytics.model.Icon;
import com.velnodex.analytics.model.LinearCreative;
import com.velnodex.analytics.model.NonLinearAds;
import com.velnodex.analytics.model.NonLinearCreative;
import com.velnodex.analytics.model.Pricing;
import com.velnodex.analytics.model.Resource;
import com.velnodex.analytics.model.Resource.ResourceType;
import com.velnodex.analytics.model.StaticResource;
import com.velnodex.analytics.model.TrackingEvents;
import com.velnodex.analytics.model.VideoClicks;
import com.velnodex.analytics.model.Wrapper;
import com.g.util.Logger;
import com.g.util.TimeUtils;
import com.g.util.UserAgent;
import com.g.c.http.HttpRequest;
import com.g.c.http.HttpRequestTask;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class VmapParser
{
    /**
     * Kind of creative the current Ad holds. The Linear, NonLinearAds and CompanionAds start tags
     * set it, and the Tracking end tag reads it to decide which tracker map, if any, gets a URL.
     */
    private enum CreativeType
    {
        COMPANION,
        LINEAR,
        NONLINEAR,
    }

    /**
     * Gathers one Icon between its start and end tags. A non-null program marks that parsing is
     * inside an Icon, so the resource handlers send StaticResource, HTMLResource and
     * iFrameResource content here instead of to the creative. An Icon with no program attribute
     * therefore leaves its resources routed to the creative.
     */
    private static class IconBuilder
    {
        private String program;
        private int width;
        private int height;
        private String xPosition;
        private String yPosition;
        private String offset;

        private String duration;

        private String apiFramework;

        /**
         * Keyed by resource type, so a second resource of the same type in one Icon replaces the
         * first.
         */
        private Map<ResourceType, Resource> resources = new HashMap<ResourceType, Resource>();

        private String clickThrough;

        private String creativeType;

        private List<String> clickTrackings = new ArrayList<String>();

        private List<String> viewTrackings = new ArrayList<String>();
        
        /**
         * True only when the HTMLResource xmlEncoded attribute is "true" in any case, or "1".
         */
        private boolean xmlEncoded;

        private boolean active;

        /**
         * Fresh collections are allocated instead of cleared, so those handed to the last Icon
         * are not touched again here.
         */
        void reset()
        {
            program = null;
            width = 0;
            height = 0;
            xPosition = null;
            yPosition = null;
            offset = null;
            duration = null;
            apiFramework = null;
            resources = new HashMap<ResourceType, Resource>();
            clickThrough = null;
            creativeType = null;
            clickTrackings = new ArrayList<String>();
            viewTrackings = new ArrayList<String>();
            xmlEncoded = false;
            active = false;
        }
    }

    /**
     * Shared builder for the creative being parsed, used for Linear, NonLinear and Companion
     * elements alike. Creative start fills the ids and sequence, the specific element fills sizes
     * and options, and child elements fill text values. Each of those three elements resets it
     * when it closes.
     */
    private static class CreativeBuilder
    {
        private int sequence;
        private String adId;
        private String creativeId;
        private String elementId;
        /**
         * Both maps are keyed by tracking event name, and each entry gathers every URL for that
         * name. For linear ads, standard events go to progressTrackers and all other events go to
         * eventTrackers.
         */
        private Map<String, TrackingEvents> eventTrackers = new HashMap<String, TrackingEvents>();
        private Map<String, TrackingEvents> progressTrackers = new HashMap<String, TrackingEvents>();
        private String clickThrough;
        private String staticCreativeType;
        private boolean xmlEncoded;

        private int expandedWidth;
        private int expandedHeight;
        private boolean scalable;
        /**
         * Starts true and reset restores true, but a NonLinear start tag with no
         * MaintainAspectRatio attribute sets it to false.
         */
        private boolean maintainAspectRatio = true;
        private String scaleMode;
        private int minBitrate;
        private String adSlotId;
        private String apiFramework;

        private int width;
        private int height;
        private int assetWidth;
        private int assetHeight;

        private Map<ResourceType, Resource> resources = new HashMap<ResourceType, Resource>();

        private List<String> customClicks = new ArrayList<String>();
        private String altText;

        /**
         * Filled by ClickTracking, NonLinearClickTracking and CompanionClickTracking alike. It
         * becomes the click-tracking list of the VideoClicks for whichever creative closes next.
         */
        private List<String> companionClickTrackings = new ArrayList<String>();
        private String skipOffset;
        /**
         * Finished top-level CreativeExtensions element, set by popExtension when that grouping
         * element closes.
         */
        private XmlElement extension;

        private List<Icon> icons = new ArrayList<Icon>();

        private String mediaUrl;
        private String mediaApiFramework;
        private String mediaType;
        /**
         * URL of the first VPAID MediaFile in the creative. Later MediaFiles do not overwrite it
         * once it is set.
         */
        private String vpaidUrl;

        /**
         * Event name from the last Tracking start tag. A progress event carries its offset suffix,
         * and the Tracking end tag reads this name.
         */
        private String trackingEvent;
        /**
         * Stack of open creative extension elements. The CreativeExtensions grouping element sits
         * at the bottom, and captured descendants are pushed above it.
         */
        private List<XmlElement> extensions = new ArrayList<XmlElement>();
        private String adParameters;

        /**
         * Collections are replaced, not cleared, so the maps and lists already passed into the
         * last creative model are not changed by later parsing.
         */
        void reset()
        {
            adParameters = null;
            companionClickTrackings = new ArrayList<String>();
            extensions = new ArrayList<XmlElement>();
            customClicks = new ArrayList<String>();
            resources = new HashMap<ResourceType, Resource>();
            extension = null;
            eventTrackers = new HashMap<String, TrackingEvents>();
            progressTrackers = new HashMap<String, TrackingEvents>();
            icons = new ArrayList<Icon>();

            mediaUrl = null;

            skipOffset = null;
            adId = null;
            creativeId = null;
            elementId = null;

            sequence = 0;
            trackingEvent = null;
            staticCreativeType = null;
            clickThrough = null;
            xmlEncoded = false;
            width = 0;
            height = 0;
            expandedWidth = 0;
            expandedHeight = 0;
            assetWidth = 0;
            assetHeight = 0;
            scalable = false;
            maintainAspectRatio = true;
            scaleMode = null;
            minBitrate = 0;
            altText = null;
            apiFramework = null;
            adSlotId = null;

            mediaApiFramework = null;
            mediaType = null;
            vpaidUrl = null;
        }
    }

    /**
     * Collects the companions of one CompanionAds element. The CompanionAds end tag turns them
     * into a CompanionAds model and resets this builder.
     */
    private static class CompanionAdsBuilder
    {
        private List<CompanionAd> companions = new ArrayList<CompanionAd>();
        private String required;

        void reset()
        {
            companions = new ArrayList<CompanionAd>();
            required = null;
        }
    }

    /**
     * Holds the NonLinear creatives and the tracker maps that NonLinear-type tracking events are
     * routed to. The NonLinearAds end tag consumes it and resets it.
     */
    private static class NonLinearAdsBuilder
    {
        private List<NonLinearCreative> nonLinears = new ArrayList<NonLinearCreative>();
        private Map<String, TrackingEvents> eventTrackers = new HashMap<String, TrackingEvents>();
        private Map<String, TrackingEvents> progressTrackers = new HashMap<String, TrackingEvents>();

        void reset()
        {
            nonLinears = new ArrayList<NonLinearCreative>();
            eventTrackers = new HashMap<String, TrackingEvents>();
            progressTrackers = new HashMap<String, TrackingEvents>();
        }
    }

    /**
     * Accumulates one Ad element. The Ad end tag passes everything to Advert.parse, and the
     * builder is reset whatever the outcome.
     */
    private static class AdBuilder
    {
        private String id;
        private int sequence;
        private Pricing pricing;
        private String description;
        private String adTitle;
        private String advertiser;
        private String survey;
        private String error;
        private AdSystem adSystem;
        private String adSystemVersion;
        private String pricingModel;
        private String currency;
        private TrackingEvents impression;

        /**
         * Null until the first reset or the first Linear, NonLinearAds or CompanionAds start tag;
         * after any reset it is LINEAR.
         */
        private CreativeType type;

        private boolean filler;

        private int order;

        /**
         * Raw Duration text. Progress tracking offsets given as times are divided by this value,
         * and it is passed unparsed to Advert.parse.
         */
        private String duration;

        private LinearCreative linear;
        private NonLinearAds nonLinear;

        private XmlElement extension;

        private List<XmlElement> extensions = new ArrayList<XmlElement>();

        private CompanionAds companion;

        /**
         * Chain of AdWrapper elements. Each new one holds the previous one as its nested wrapper,
         * so the newest is outermost.
         */
        private Wrapper wrapper;

        void reset()
        {
            type = CreativeType.LINEAR;

            linear = null;
            nonLinear = null;
            extension = null;
            nonLinear = null;
            companion = null;

            extensions = new ArrayList<XmlElement>();
            id = null;
            sequence = 0;
            pricing = null;
            description = null;
            adTitle = null;
            advertiser = null;
            survey = null;
            error = null;
            adSystem = null;
            adSystemVersion = null;
            pricingModel = null;
            currency = null;
            duration = null;
            impression = null;
            filler = false;
            order = 0;
            wrapper = null;
        }
    }

    /**
     * Collects one ad break. Inside a VMAP document it is built and reset at every vmap:AdBreak
     * end. In a bare VAST document no break element closes, so every advert collects here and
     * parseVmap reads this builder directly.
     */
    private static class AdBreakBuilder
    {
        /**
         * Break start in milliseconds, from the vmap:AdBreak timeOffset attribute.
         */
        private long timeOffset;
        /**
         * Milliseconds. Inside a VMAP document it comes from velnodex:AdBreak; for bare VAST it is
         * the running sum of the advert durations.
         */
        private int duration;
        private String position;
        private String breakId;
        private String event; // The event name for trackers in this breakList

        private List<Advert> ads = new ArrayList<Advert>();
        /**
         * URLs of vmap:Tracking elements grouped by event name. Events named "error" are never
         * stored.
         */
        private Map<String, TrackingEvents> trackers = new HashMap<String, TrackingEvents>();  

        void reset()
        {
            ads = new ArrayList<Advert>();
            trackers = new HashMap<String, TrackingEvents>();
            event = null;
            timeOffset = 0;
            duration = 0;
            position = null;
            breakId = null;
        }
    }

    /**
     * Stream-level details from the velnodex:Stream element, passed into the AdPlaylist result.
     * The duration is in milliseconds and stays 0 when the attribute is absent.
     */
    private static class StreamInfo
    {
        private String urlDomain;
        private String urlSuffix;
        private int duration;
        private String id;
        private Date pdtStart;
        private Date pdtEnd;
    }

    /**
     * Event-driven state machine behind parseVmap. It holds one builder per nesting level, and the
     * XML nesting decides which builder a tag writes to. Results end up in adBreaks for VMAP, or
     * in adBreak.ads for bare VAST.
     */
    private static class VmapHandler
    {
        /**
         * Completed breaks, in the order their vmap:AdBreak elements closed.
         */
        private final List<AdBreak> adBreaks = new ArrayList<AdBreak>();

        /**
         * Only the latest text event is kept, and every end tag clears it outside the
         * skipped-break path. A leaf element's end tag therefore sees that element's own text.
         */
        private String text = null;

        private StreamInfo stream = new StreamInfo();

        AdBreakBuilder adBreak = new AdBreakBuilder();
        AdBuilder ad = new AdBuilder();

        NonLinearAdsBuilder nonLinearAds = new NonLinearAdsBuilder();

        CompanionAdsBuilder companionAds = new CompanionAdsBuilder();

        CreativeBuilder creative = new CreativeBuilder();
        IconBuilder icon = new IconBuilder();

        /**
         * Set while inside an Extension or CreativeExtension whose type does not contain
         * "com.velnodex". In that state every nested element is stored as a generic XmlElement
         * tree and is not interpreted.
         */
        private boolean inExtension;
        private boolean inCreativeExtension;
        /**
         * Set once a vmap:VMAP start tag is seen. It decides both the kind of result and whether
         * advert durations add up into the break duration.
         */
        private boolean inVmap;
        private AnalyticsSession context;

        /**
         * Set from a nonlinear vmap:AdBreak start tag until that break's end tag. In between,
         * every start and end tag is dropped, including the Ads inside.
         */
        private boolean ignoringNonLinearBreak;

        VmapHandler(AnalyticsSession context)
        {
            this.context = context;
        }

        /**
         * While capturing extensions, the text also goes onto the innermost open captured element,
         * the last one on the stack. Empty text does not overwrite text already set there.
         */
        void handleText(String text)
        {
            this.text = text;

            if ((inExtension || inCreativeExtension) && !TextUtils.isEmpty(currentText()))
            {
                List<XmlElement> elements = inExtension ? ad.extensions : creative.extensions;
                if (!elements.isEmpty())
                {
                    elements.get(elements.size() - 1).setText(currentText());
                }
            }
        }

        /**
         * Checks run in this order: skipped break first, then extension capture, then the switch.
         * Names are matched with their prefixes, such as "vmap:AdBreak", as the parser reports
         * them with namespace processing left off.
         */
        void handleStartElement(String localName, HashMap<String, String> attributes)
        {
            if(ignoringNonLinearBreak)
                return;
            
            // Every element nested in a captured extension is pushed onto its stack.
            // handleEndElement later folds it into its parent.
            if (inExtension || inCreativeExtension)
            {
                List<XmlElement> list = inExtension ? ad.extensions : creative.extensions;
                list.add(new XmlElement(localName, attributes));
                return;
            }

            switch (localName)
            {
                case "vmap:VMAP":
                    inVmap = true;
                    break;

                case "velnodex:Stream":
                {
                    stream.urlDomain = attributes.get("urlDomain");
                    stream.urlSuffix = attributes.get("urlSuffix");
                    stream.id = attributes.get("id");

                    String duration = attributes.get("duration");
                    if (!TextUtils.isEmpty(duration))
                    {
                        // Stored in milliseconds and only when present, so an absent attribute
                        // leaves the duration at 0.
                        stream.duration = TimeUtils.parseTimeToMillis(duration);
                    }

                    String pdtStart = attributes.get("pdtstart");
                    String pdtEnd = attributes.get("pdtend");
                    // Both attributes are needed. If pdtend fails to parse after pdtstart
                    // succeeded, pdtStart stays set while pdtEnd stays null.
                    if (!TextUtils.isEmpty(pdtStart) && !TextUtils.isEmpty(pdtEnd))
                    {
                        // The pattern has milliseconds but no zone field, so the times are read in
                        // the device's default time zone.
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ENGLISH);
                        try
                        {
                            stream.pdtStart = format.parse(pdtStart);
                            stream.pdtEnd = format.parse(pdtEnd);
                        }
                        catch (ParseException e)
                        {
                            // Cant parse formats....
                        }

                    }
                    break;
                }
                case "vmap:AdBreak":
                {
                    String breakId = attributes.get("breakId");
                    
                  //We want to stop processing non-linear adBreak elements
                    String type = attributes.get("breakType");
                    // isNonLinear matches exactly "nonlinear", case-sensitive. The timeOffset and
                    // id of such a break are never recorded, and it never reaches adBreaks.
                    if (isNonLinear(type)) {
                        Logger.logWarning(LogTags.getTag(), "Found nonlinear adbreak:" + breakId + ", ignoring");
                        ignoringNonLinearBreak = true;
                        return;
                    }   
                    
                    String timeOffset = attributes.get("timeOffset");
                    adBreak.timeOffset = TimeUtils.parseTimeToMillis(timeOffset);
                    
                    adBreak.breakId = breakId;
                    break;
                }
                case "velnodex:AdBreak":
                {
                    String duration = attributes.get("duration");
                    adBreak.duration = TimeUtils.parseTimeToMillis(duration);

                    adBreak.position = attributes.get("position");
                    break;
                }
                case "vmap:Tracking":
                {
                    // Only the event name is taken here. The URL is the element's text, added to
                    // the trackers when vmap:Tracking closes.
                    adBreak.event = attributes.get("event");
                    break;
                }
                case "Ad":
                {
                    ad.id = attributes.get("id");

                    // When parseIntOrNull gives null, such as for a missing attribute, the
                    // sequence becomes 0. The same fallback is used for every parsed number below.
                    Integer sequence = TimeUtils.parseIntOrNull(attributes.get("sequence"));
                    ad.sequence = sequence != null ? sequence.intValue() : 0;
                    break;
                }

                case "AdWrapper":
                {
                    String id = attributes.get("id");
                    String creativeId = attributes.get("creativeId");
                    String adSystem = attributes.get("AdSystem");

                    // Missing or empty attributes become "", so Wrapper is never built with null
                    // strings.
                    id = (TextUtils.isEmpty(id)) ? "" : id;
                    creativeId = (TextUtils.isEmpty(creativeId)) ? "" : creativeId;
                    adSystem = (TextUtils.isEmpty(adSystem)) ? "" : adSystem;

                    Wrapper current = new Wrapper(id, creativeId, adSystem);
                    // Nesting example: with AdWrapper A and then AdWrapper B in one Ad, ad.wrapper
                    // ends as B with A set as its nested wrapper.
                    if(ad.wrapper != null)
                    {
                        current.setNestedWrapper(ad.wrapper);
                    }
                    ad.wrapper = current;
                    
                    break;
                }
                case "Creative":
                {
                    // The creative id comes from the "id" attribute, while adId comes from the
                    // separate "AdID" attribute.
                    creative.adId = attributes.get("AdID");
                    creative.creativeId = attributes.get("id");
                    Integer sequence = TimeUtils.parseIntOrNull(attributes.get("sequence"));
                    creative.sequence = sequence != null ? sequence.intValue() : 0;
                    break;
                }
                case "Linear":
                    ad.type = CreativeType.LINEAR;
                    creative.skipOffset = attributes.get("skipoffset");
                    break;

                // Setting program here switches resource routing to the icon until icon.reset runs
                // at the Icon end tag.
                case "Icon":
                {
                    Integer width = TimeUtils.parseIntOrNull(attributes.get("width"));
                    icon.width = width != null ? width.intValue() : 0;
                    Integer height = TimeUtils.parseIntOrNull(attributes.get("height"));
                    icon.height = height != null ? height.intValue() : 0;
                    icon.program = attributes.get("program");
                    icon.xPosition = attributes.get("xPosition");
                    icon.yPosition = attributes.get("yPosition");
                    icon.offset = attributes.get("offset");
                    icon.duration = attributes.get("duration");
                    icon.apiFramework = attributes.get("apiFramework");
                    break;
                }

                case "MediaFile":
                {
                    String framework = attributes.get("apiFramework");
                    // Only VPAID media files record their type and framework. Every MediaFile,
                    // VPAID or not, still supplies its URL text when it closes.
                    if (!TextUtils.isEmpty(framework) && framework.equalsIgnoreCase("VPAID"))
                    {
                        creative.mediaType = attributes.get("type");
                        creative.mediaApiFramework = framework;
                    }
                    break;
                }

                case "NonLinearAds":
                    ad.type = CreativeType.NONLINEAR;
                    break;

                case "NonLinear":
                    // Without an id, a pseudo-random one is generated. nextInt(10000) gives 0 to
                    // 9999, so with the added 1000 the ids run from "yo_1000" to "yo_10999", and
                    // two elements can draw the same one.
                    creative.elementId = attributes.get("id");
                    if (TextUtils.isEmpty(creative.elementId))
                    {
                        Random random = new Random();
                        creative.elementId = "yo_" + Integer.toString(random.nextInt(10000) + 1000);
                    }
                    Integer width = TimeUtils.parseIntOrNull(attributes.get("width"));
                    creative.width = width != null ? width.intValue() : 0;
                    Integer height = TimeUtils.parseIntOrNull(attributes.get("height"));
                    creative.height = height != null ? height.intValue() : 0;
                    Integer expandedWidth = TimeUtils.parseIntOrNull(attributes.get("expandedWidth"));
                    creative.expandedWidth = expandedWidth != null ? expandedWidth.intValue() : 0;
                    Integer expandedHeight = TimeUtils.parseIntOrNull(attributes.get("expandedHeight"));
                    creative.expandedHeight = expandedHeight != null ? expandedHeight.intValue() : 0;
                    Boolean scalable = TimeUtils.parseBooleanOrNull(attributes.get("scalable"));
                    creative.scalable = scalable != null ? scalable.booleanValue() : false;
                    Boolean maintainAspectRatio = TimeUtils.parseBooleanOrNull(attributes.get("MaintainAspectRatio"));
                    // A missing attribute gives false here, not the builder default of true.
                    creative.maintainAspectRatio = maintainAspectRatio != null ? maintainAspectRatio.booleanValue() : false;
                    break;

                case "CompanionAds":
                    ad.type = CreativeType.COMPANION;
                    companionAds.required = attributes.get("required");
                    break;

                case "Companion":
                    creative.elementId = attributes.get("id");
                    if (TextUtils.isEmpty(creative.elementId))
                    {
                        Random random = new Random();
                        creative.elementId = "yo_" + Integer.toString(random.nextInt(10000) + 1000);
                    }
                    Integer companionWidth = TimeUtils.parseIntOrNull(attributes.get("width"));
                    creative.width = companionWidth != null ? companionWidth.intValue() : 0;
                    Integer companionHeight = TimeUtils.parseIntOrNull(attributes.get("height"));
                    creative.height = companionHeight != null ? companionHeight.intValue() : 0;
                    Integer companionExpandedWidth = TimeUtils.parseIntOrNull(attributes.get("expandedWidth"));
                    creative.expandedWidth = companionExpandedWidth != null ? companionExpandedWidth.intValue() : 0;
                    Integer companionExpandedHeight = TimeUtils.parseIntOrNull(attributes.get("expandedHeight"));
                    creative.expandedHeight = companionExpandedHeight != null ? companionExpandedHeight.intValue() : 0;
                    Integer assetWidth = TimeUtils.parseIntOrNull(attributes.get("assetWidth"));
                    creative.assetWidth = assetWidth != null ? assetWidth.intValue() : 0;
                    Integer assetHeight = TimeUtils.parseIntOrNull(attributes.get("assetHeight"));
                    creative.assetHeight = assetHeight != null ? assetHeight.intValue() : 0;
                    creative.adSlotId = attributes.get("adSlotId");
                    creative.apiFramework = attributes.get("apiFramework");
                    break;

                case "StaticResource":
                    // A null icon.program means the resource belongs to the creative; otherwise it
                    // belongs to the open Icon.
                    if (icon.program == null)
                    {
                        creative.staticCreativeType = attributes.get("creativeType");
                    }
                    else
                    {
                        icon.creativeType = attributes.get("creativeType");
                    }
                    break;

                case "HTMLResource":
                    if (icon.program == null)
                    {
                        String encoded = attributes.get("xmlEncoded");
                        if (encoded != null)
                        {
                            // If the attribute is absent, the flag keeps its earlier value, which
                            // is false after a reset.
                            creative.xmlEncoded = encoded.equalsIgnoreCase("true") || encoded.equals("1");
                        }
                    }
                    else
                    {
                        icon.creativeType = attributes.get("creativeType");
                        String iconEncoded = attributes.get("xmlEncoded");
                        if (iconEncoded != null)
                        {
                            icon.xmlEncoded = iconEncoded.equalsIgnoreCase("true") || iconEncoded.equals("1");
                        }
                    }
                    break;

                case "Tracking":
                    creative.trackingEvent = attributes.get("event");
                    // The progress event name gets a suffix whose scale depends on the offset
                    // form. A percentage such as "25%" gives "progress-0.25". A time such as
                    // "00:00:05" against an ad Duration of "00:00:20" gives 5000 / 20000, so
                    // "progress-0.25". The time form reads ad.duration, so it relies on the
                    // Duration element having already closed in this Ad.
                    if (creative.trackingEvent.equals("progress"))
                    {
                        String offset = attributes.get("offset");
                        if (!TextUtils.isEmpty(offset))
                        {
                            float value = 0;
                            if (offset.contains("%"))
                            {
                                // The last character is dropped as the percent sign and the rest
                                // is parsed. Unparsable text gives 0.
                                Float percentVal = TimeUtils.parseFloatOrNull(offset.substring(0, offset.length() - 1));
                                value = percentVal != null ? percentVal.floatValue() / 100f : 0;
                            }
                            else
                            {
                                float start = TimeUtils.parseTimeToMillis(offset);
                                float end = TimeUtils.parseTimeToMillis(ad.duration);
                                value = start / end;
                            }
                            // Java float formatting sets the suffix, so "50%" gives "progress-0.5"
                            // and "100%" gives "progress-1.0".
                            creative.trackingEvent += "-" + value;
                        }
                    }
                    break;

                case "AdSystem":
                    // The version is kept until AdSystem closes and combines it with the element
                    // text.
                    ad.adSystemVersion = attributes.get("version");
                    break;

                case "Pricing":
                    String model = attributes.get("model");
                    if (!TextUtils.isEmpty(model))
                    {
                        // The pricing model is upper-cased, and the currency is stored as given.
                        // Pricing combines both with its text at the end tag.
                        ad.pricingModel = model.toUpperCase();
                    }
                    ad.currency = attributes.get("currency");
                    break;

                case "Extensions":
                    // The grouping element becomes the bottom of the ad extension stack, but it
                    // does not start capture mode itself. Only an Extension child with a
                    // non-velnodex type does that.
                    ad.extensions.add(new XmlElement(localName, attributes));
                    break;

                case "CreativeExtensions":
                    creative.extensions.add(new XmlElement(localName, attributes));
                    break;

                case "Extension":
                case "CreativeExtension":

                    // A missing type is treated as empty, which contains no "com.velnodex" and so
                    // is captured.
                    String type = attributes.get("type");
                    if (type == null)
                        type = "";

                    // Extensions whose type contains "com.velnodex" are not captured, so their
                    // child elements go through the normal switch like any other element.
                    if (!type.contains("com.velnodex"))
                    {
                        // Extension starts capture on the ad's stack, and CreativeExtension starts
                        // it on the current creative's stack.
                        if(localName.equals("Extension"))
                        {
                            inExtension = true;
                            ad.extensions.add(new XmlElement(localName, attributes));
                        }
                        else
                        {
                            inCreativeExtension = true;
                            creative.extensions.add(new XmlElement(localName, attributes));
                        }
                    }
                    break;

                default:
                    break;
            }
        }

        /**
         * Builds models as their elements close, using the builders the start tags and text
         * filled. Builders are reset after their model is built, and text is cleared at the end.
         */
        void handleEndElement(String localName)
        {
            // While skipping, only the closing vmap:AdBreak ends the skip. Nothing else is
            // handled, and text is not cleared on this path.
            if(ignoringNonLinearBreak)
            {
                if (localName.equals("vmap:AdBreak")) {
                    Logger.logWarning(LogTags.getTag(), "Finished ignoring nonlinear break");
                    ignoringNonLinearBreak = false;
                }
                return;
            }
            
            // The stack holds the grouping element at index 0, the Extension at 1 and open
            // descendants above. Example: Extensions > Extension > A > B. When B closes, the stack
            // is [Extensions, Extension, A, B], and B merges into A. A then merges into Extension.
            // When Extension closes the size is 2, so it merges into Extensions and capture ends.
            if (inExtension || inCreativeExtension)
            {
                List<XmlElement> list = inExtension ? ad.extensions : creative.extensions;

                int size = list.size();
                if (size == 2)
                {
                    popExtension(inExtension, true);
                    inExtension = false;
                    inCreativeExtension = false;
                }
                else if (size > 0 && localName.equals(list.get(size - 1).getName()))
                {
                    // we finished a child containing other children
                    popExtension(inExtension, true);
                }
                // Captured text was already stored on its element by handleText, so the shared
                // text is dropped.
                text = null;
                return;
            }

            switch (localName)
            {
                case "vmap:AdBreak":
                    // The tracker map is passed as it is, and reset then gives the builder a new
                    // map, so later breaks do not add to this one.
                    AdBreak vmapBreak = new AdBreak(adBreak.timeOffset, adBreak.duration, adBreak.trackers, adBreak.position, adBreak.breakId);

                    if (!adBreak.ads.isEmpty())
                    {
                        vmapBreak.addAdverts(adBreak.ads);
                    }
                    adBreaks.add(vmapBreak);
                    adBreak.reset();
                    break;
                case "vmap:Tracking":
                {
                    /*
                     * We ignore error events sent via vmap tracking elements.
                     */
                    if(adBreak.event.equals("error"))
                    {
                        String msg = "Discarding vmap event of type 'error'";
                        Logger.logMasked(64, UserAgent.callerLocation(), msg);
                        break;
                    }
                    
                    // Non-empty URLs are trimmed and grouped by event name, with the
                    // TrackingEvents entry created on first use.
                    if (!TextUtils.isEmpty(text))
                    {
                        TrackingEvents trackers = adBreak.trackers.get(adBreak.event);
                        if (trackers == null)
                        {
                            trackers = new TrackingEvents(adBreak.event, "");
                            adBreak.trackers.put(adBreak.event, trackers);
                        }
                        trackers.addUrl(text.trim());
                    }
                    else
                    {
                        Logger.logWarning(LogTags.getTag(), "Discarding empty VMAP tracking URL");
                    }
                    break;
                }
                // All three click-through kinds share one field, so the last one closed before the
                // creative ends is the one used.
                case "ClickThrough":
                case "NonLinearClickThrough":
                case "CompanionClickThrough":
                    creative.clickThrough = currentText();
                    break;
                // All three click-tracking kinds go into one list, which becomes the tracking list
                // of the next VideoClicks built.
                case "CompanionClickTracking":
                case "NonLinearClickTracking":
                case "ClickTracking":
                    if (!TextUtils.isEmpty(text))
                    {
                        creative.companionClickTrackings.add(text.trim());
                    }
                    else
                    {
                        Logger.logWarning(LogTags.getTag(), "Discarding empty click tracking URL (" + localName + ")");
                    }
                    break;

                case "IconClickThrough":
                    icon.clickThrough = currentText();
                    break;

                case "IconClickTracking":
                    if (!TextUtils.isEmpty(text))
                    {
                        icon.clickTrackings.add(text.trim());
                    }
                    else
                    {
                        Logger.logWarning(LogTags.getTag(), "Discarding empty Icon click tracking URL");
                    }
                    break;

                case "CustomClick":
                    if (!TextUtils.isEmpty(text))
                    {
                        creative.customClicks.add(text.trim());
                    }
                    else
                    {
                        Logger.logWarning(LogTags.getTag(), "Discarding empty custom click URL");
                    }
                    break;

                case "IconViewTracking":
                    if (!TextUtils.isEmpty(text))
                    {
                        icon.viewTrackings.add(text.trim());
                    }
                    else
                    {
                        Logger.logWarning(LogTags.getTag(), "Discarding empty Icon view tracking URL");
                    }
                    break;

                case "Linear":
                {
                    // Linear clicks carry the click-through, all collected click-tracking URLs and
                    // the custom clicks.
                    VideoClicks clicks = new VideoClicks(creative.clickThrough, creative.companionClickTrackings, creative.customClicks);

                    CreativeHolder holder = null;
                    // A CreativeHolder is made only for VPAID media. It carries the first VPAID
                    // URL, while mediaUrl carries the last MediaFile's text.
                    if (!TextUtils.isEmpty(creative.mediaApiFramework) && creative.mediaApiFramework.equalsIgnoreCase("VPAID"))
                    {
                        holder = new CreativeHolder(creative.vpaidUrl, creative.mediaType, creative.mediaApiFramework);
                    }

                    // Each Linear overwrites ad.linear, so only the last Linear in an Ad reaches
                    // Advert.parse.
                    ad.linear = new LinearCreative(creative.creativeId, creative.adId, creative.sequence, creative.skipOffset,
                            creative.adParameters, creative.progressTrackers, creative.eventTrackers, clicks, creative.icons,
                            creative.mediaUrl, holder, creative.extension);
                    creative.reset();
                    break;
                }
                case "NonLinearAds":
                    // Gathers every NonLinear closed since the last reset, together with the
                    // trackers routed to nonLinearAds.
                    ad.nonLinear = new NonLinearAds(nonLinearAds.eventTrackers, nonLinearAds.progressTrackers, nonLinearAds.nonLinears);
                    nonLinearAds.reset();
                    break;

                case "NonLinear":
                    // Uses the creative builder's data and resets it afterwards.
                    VideoClicks clicks = new VideoClicks(creative.clickThrough, creative.companionClickTrackings, creative.customClicks);

                    NonLinearCreative nonLinear = new NonLinearCreative(creative.creativeId, creative.elementId, creative.adId,
                            creative.sequence, creative.adParameters, clicks, creative.resources, creative.width, creative.height,
                            creative.expandedWidth, creative.expandedHeight, creative.scalable, creative.maintainAspectRatio,
                            creative.scaleMode, creative.minBitrate, creative.extension);

                    // The NonLinear is only held in the builder list here. It reaches the Ad when
                    // NonLinearAds closes.
                    nonLinearAds.nonLinears.add(nonLinear);
                    creative.reset();
                    break;

                case "CompanionAds":
                    ad.companion = new CompanionAds(companionAds.required, companionAds.companions);
                    companionAds.reset();
                    break;

                case "Companion":

                    // Companion clicks carry no custom clicks.
                    VideoClicks click = new VideoClicks(creative.clickThrough, creative.companionClickTrackings, null);

                    // For companions, progressTrackers receives only creativeView events, as
                    // routed by the Tracking end handler.
                    CompanionAd companion = new CompanionAd(creative.creativeId, creative.elementId, creative.adId, creative.sequence,
                            creative.adParameters, creative.altText, creative.adSlotId, click, creative.progressTrackers,
                            creative.resources, creative.width, creative.height, creative.expandedWidth, creative.expandedHeight,
                            creative.assetWidth, creative.assetHeight, creative.apiFramework, creative.extension);
                    companionAds.companions.add(companion);
                    creative.reset();
                    break;

                case "Icon":
                    VideoClicks iconClicks = null;

                    // Without a click-through the Icon gets no VideoClicks at all, so any icon
                    // click-tracking URLs are not passed on.
                    if (!TextUtils.isEmpty(icon.clickThrough))
                    {
                        iconClicks = new VideoClicks(icon.clickThrough, icon.clickTrackings, new ArrayList<String>());
                    }

                    Icon iconObj = new Icon(icon.program, icon.width, icon.height, icon.xPosition, icon.yPosition, icon.offset,
                            icon.duration, icon.apiFramework, icon.resources, iconClicks, icon.viewTrackings);
                    // The icon joins the creative being built. It reaches a model only when the
                    // enclosing Linear closes.
                    creative.icons.add(iconObj);
                    // Resetting clears program, which sends later resources back to the creative.
                    icon.reset();
                    break;

                case "MediaFile":
                    // The first VPAID MediaFile's text fills vpaidUrl, and every MediaFile
                    // overwrites mediaUrl. Example: a VPAID script followed by an MP4 leaves the
                    // script in vpaidUrl and the MP4 in mediaUrl.
                    if (!TextUtils.isEmpty(creative.mediaApiFramework) && creative.mediaApiFramework.equalsIgnoreCase("VPAID")
                            && TextUtils.isEmpty(creative.vpaidUrl))
                    {
                        creative.vpaidUrl = currentText();
                    }
                    creative.mediaUrl = currentText();
                    break;

                case "AdParameters":
                    creative.adParameters = currentText();
                    break;
                case "AltText":
                    creative.altText = currentText();
                    break;

                case "Duration":
                    ad.duration = currentText();
                    break;

                case "AdTitle":
                    ad.adTitle = currentText();
                    // Only the exact title "filler" marks the ad as filler.
                    if (ad.adTitle != null && ad.adTitle.equals("filler"))
                    {
                        ad.filler = true;
                    }
                    break;

                case "Description":
                    ad.description = currentText();
                    break;

                case "Advertiser":
                    ad.advertiser = currentText();
                    break;

                case "Survey":
                    ad.survey = currentText();
                    break;

                case "Error":
                    ad.error = currentText();
                    break;

                case "Pricing":
                    // Combines the element text with the model and currency taken from the start
                    // tag.
                    ad.pricing = new Pricing(currentText(), ad.currency, ad.pricingModel);
                    break;

                case "AdSystem":
                    ad.adSystem = new AdSystem(currentText(), ad.adSystemVersion);
                    break;

                // All Impression URLs of one Ad collect into a single TrackingEvents named
                // "Impression" and tagged with the ad id.
                case "Impression":
                    if (!TextUtils.isEmpty(text))
                    {
                        if (ad.impression == null)
                        {
                            ad.impression = new TrackingEvents(localName, ad.id);
                        }
                        ad.impression.addUrl(text.trim());
                    }
                    else
                    {
                        Logger.logWarning(LogTags.getTag(), "Discarding empty Impression");
                    }
                    break;

                case "Ad":
                    // Advert.parse may give null, which the code below checks.
                    Advert advert = Advert.parse(ad.id, ad.duration, ad.sequence, ad.pricing, ad.description, ad.adTitle,
                            ad.advertiser, ad.survey, ad.error, ad.adSystem, ad.linear, ad.nonLinear, ad.companion, ad.impression,
                            ad.filler, context.getConfig().getUserAgent(), ad.wrapper, ad.extension, ad.order);

                    if(advert != null)
                    {
                        // When the advert reports a tracker, the session becomes the event
                        // reporter on its linear creative's holder.
                        if(advert.hasTracker())
                            advert.getLinear().getHolder().setEventReporter(context);
                        
                        // prepare is called before the advert joins the break.
                        advert.prepare();
                        adBreak.ads.add(advert);
    
                        // Inside a VMAP document the break duration comes from velnodex:AdBreak.
                        // For a bare VAST document it is built up as the sum of the advert
                        // durations.
                        if(!inVmap)
                            adBreak.duration += advert.getDuration();
                    }
                    else if(ad.error != null)
                    {
                        // the builder is reset below, so the error URL is taken now
                        final String errorUrl = ad.error;
                        // The request runs on a one-shot scheduled thread with zero delay, with
                        // [ERRORCODE] replaced by "100". shutdown still lets the already scheduled
                        // task run, then ends the thread.
                        final ScheduledExecutorService errorExecutor = Executors.newSingleThreadScheduledExecutor();
                        errorExecutor.schedule(new Runnable() {   
                            @Override
                            public void run() {
                                HttpRequestTask.execute(new HttpRequest(errorUrl.replace("[ERRORCODE]", "100"),
                                                        context.getConfig().getUserAgent(),
                                                        context.getConfig().getRequestTimeout()));
                            }
                        }, 0, TimeUnit.MILLISECONDS);
                        errorExecutor.shutdown();
                    }
                    
                    // Reset happens whether or not an advert was produced, so the next Ad starts
                    // clean.
                    ad.reset();
                    break;

                case "StaticResource":
                    if (icon.program == null)
                    {
                        // Creative static resources follow the configured prefetch setting, while
                        // icon resources are always built with prefetch off.
                        creative.resources.put(ResourceType.STATIC,
                                new StaticResource(creative.staticCreativeType, currentText(),
                                        context.getConfig().isPrefetchEnabled()));
                    }
                    else
                    {
                        icon.resources.put(ResourceType.STATIC, 
                                new StaticResource(icon.creativeType, currentText(), false));
                    }
                    break;

                case "HTMLResource":
                    if (icon.program == null)
                    {
                        // The xmlEncoded flag comes from the matching HTMLResource start tag.
                        creative.resources.put(ResourceType.HTML, new HtmlResource(currentText(), creative.xmlEncoded));
                    }
                    else
                    {
                        icon.resources.put(ResourceType.HTML, new HtmlResource(currentText(), icon.xmlEncoded));
                    }

                    break;

                // The element name is matched exactly as "iFrameResource", case-sensitive.
                case "iFrameResource":
                    if (icon.program == null)
                    {
                        creative.resources.put(ResourceType.IFRAME,
                                new IFrameResource(currentText(), context.getConfig().isPrefetchEnabled()));
                    }
                    else
                    {
                        icon.resources.put(ResourceType.IFRAME, new IFrameResource(currentText(), false));
                    }
                    break;
                // Routes the URL by ad type. For linear ads, standard events go to
                // progressTrackers and others to eventTrackers. For NonLinear ads, only custom
                // events are kept, split the same way into the nonLinearAds maps. For companions,
                // only creativeView is kept, in creative.progressTrackers. Any other combination,
                // including a null type, drops the URL silently.
                case "Tracking":
                    if (!TextUtils.isEmpty(text))
                    {
                        Map<String, TrackingEvents> currentEventTrackers = null;
                        if (ad.type == CreativeType.LINEAR)
                        {
                            currentEventTrackers = TrackingEvents.isStandardEvent(creative.trackingEvent) ? creative.progressTrackers
                                    : creative.eventTrackers;
                        }
                        else if (ad.type == CreativeType.NONLINEAR && TrackingEvents.isCustomEvent(creative.trackingEvent))
                        {
                            currentEventTrackers = TrackingEvents.isStandardEvent(creative.trackingEvent) ? nonLinearAds.progressTrackers
                                    : nonLinearAds.eventTrackers;
                        }
                        else if (ad.type == CreativeType.COMPANION && TrackingEvents.isCreativeView(creative.trackingEvent))
                        {
                            currentEventTrackers = creative.progressTrackers;
                        }

                        if (currentEventTrackers != null)
                        {
                            // URLs with the same event name collect in one TrackingEvents, created
                            // on first use with the ad id.
                            TrackingEvents trackers = currentEventTrackers.get(creative.trackingEvent);
                            if (trackers == null)
                            {
                                trackers = new TrackingEvents(creative.trackingEvent, ad.id);
                                currentEventTrackers.put(creative.trackingEvent, trackers);
                            }
                            trackers.addUrl(text.trim());
                        }
                    }
                    else
                    {
                        Logger.logWarning(LogTags.getTag(), "Discarding empty tracking URL");
                    }
                    break;

                case "Extensions":
                case "CreativeExtensions":
                    // The grouping element is the last one left on its stack. Popping it without a
                    // sibling stores it as the finished ad or creative extension. The case then
                    // falls through to default, which does nothing.
                    boolean isAdExtension = localName.equals("Extensions");
                    popExtension(isAdExtension, false);
                default:
                    break;
            }

            // Cleared so the next element's end tag cannot pick up this element's text.
            text = null;
        }

        /**
         * Removes the top element of the chosen stack. With intoSibling it is added as a child of
         * the element now on top, which is its parent; otherwise it becomes the finished ad or
         * creative extension. The stack must not be empty, and with intoSibling it must hold at
         * least two elements.
         */
        private void popExtension(boolean isAdExtension, boolean intoSibling)
        {
            List<XmlElement> list = isAdExtension ? ad.extensions : creative.extensions;

            int index = list.size() - 1;
            XmlElement target = list.get(index);
            list.remove(index);

            if (intoSibling)
            {
                index -= 1;
                list.get(index).addChild(target);
            }
            else if (isAdExtension)
            {
                ad.extension = target;
            }
            else
            {
                creative.extension = target;
            }
        }

        /**
         * Returns null for null or empty text, otherwise the trimmed text. Whitespace-only text
         * such as "  " is not empty, so it returns "".
         */
        private String currentText()
        {
            if (!TextUtils.isEmpty(text))
            {
                return text.trim();
            }

            return null;
        }
        
        /**
         * Exact, case-sensitive match; a null type gives false.
         */
        private boolean isNonLinear(String type) {
            if("nonlinear".equals(type))
                return true;
            
            return false;
        }
    }

    /**
     * Entry point. It reads the bytes as UTF-8, drives the handler, and picks the result from the
     * handler state. The sequence value is passed through unchanged into whichever result is
     * built.
     */
    public static Payload parseVmap(final byte[] data, final AnalyticsSession context, final int sequence)
    {
        try
        {
            ByteArrayInputStream input = new ByteArrayInputStream(data);

            XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = pullParserFactory.newPullParser();
            parser.setInput(input, "UTF-8");

            VmapHandler vmap = new VmapHandler(context);
            // One map is reused. It is filled with the attributes of each start tag and cleared as
            // soon as handleStartElement returns.
            HashMap<String, String> attributes = new HashMap<String, String>(3);

            int eventType = parser.getEventType();
            // The loop dispatches each event to the matching handler method and ignores other
            // event types.
            while (eventType != XmlPullParser.END_DOCUMENT)
            {
                switch (eventType)
                {
                    case XmlPullParser.START_TAG:
                        for(int i = 0; i < parser.getAttributeCount(); i++)
                        {
                            attributes.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                        }
                        vmap.handleStartElement(parser.getName(), attributes);
                        attributes.clear();
                        break;
                    case XmlPullParser.END_TAG:
                        vmap.handleEndElement(parser.getName());
                        break;
                    case XmlPullParser.TEXT:
                        vmap.handleText(parser.getText());
                        break;
                    default:
                        break;                        
                }
                eventType = parser.next();
            }

            // A VMAP root means the result lists every closed break. Any ads left in the pending
            // builder are not included.
            if (vmap.inVmap)
            {
                // Bit 0x40 matches the level 64 passed to logMasked, so the summary is built only
                // when that level is enabled.
                if ((Logger.logMask & 0x40) > 0)
                {
                    Logger.logMasked(64, LogTags.getTag(),
                            "\n--------------- VMAP PARSING SUMMARY ---------------");
                    Logger.logMasked(64, LogTags.getTag(), " * Number of Ad Breaks: " + vmap.adBreaks.size());
                    Logger.logMasked(64, LogTags.getTag(), " * Stream duration: " + vmap.stream.duration + "ms\n");
                    Logger.logMasked(64, LogTags.getTag(),
                            "--------------- END PARSING SUMMARY ----------------\n");
                }

                return new AdPlaylist(vmap.adBreaks, vmap.stream.id, vmap.stream.duration, vmap.stream.urlDomain, vmap.stream.urlSuffix,
                        vmap.stream.pdtStart, vmap.stream.pdtEnd, data, sequence);
            }

            // With no VMAP root, ads exist only in the never-closed break builder. They become one
            // break that starts at the first advert's start offset, with the summed duration,
            // wrapped as a CachedSegment.
            if (vmap.adBreak.ads.size() > 0)
            {
                if ((Logger.logMask & 0x40) > 0)
                {
                    Logger.logMasked(64, LogTags.getTag(),
                            "\n--------------- VAST PARSING SUMMARY ---------------");
                    for (Advert advert : vmap.adBreak.ads)
                    {
                        Logger.logMasked(64, LogTags.getTag(), advert.toString());
                    }
                    Logger.logMasked(64, LogTags.getTag(),
                            "--------------- END PARSING SUMMARY ----------------\n");
                }
                AdBreak vastBreak = new AdBreak(vmap.adBreak.ads.get(0).getStartOffset(), vmap.adBreak.duration, "");
                vastBreak.addAdverts(vmap.adBreak.ads);
                return new CachedSegment(vastBreak, data, sequence);
            }
        }
        catch (XmlPullParserException | IOException e)
        {
            Logger.logErrorWithCause(LogTags.getTag(), "Failed to parse VMAP", e);
        }

        return null;
    }
}
