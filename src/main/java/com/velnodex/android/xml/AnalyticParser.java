/*
 * Turns a VAST or VMAP ad document held in a byte array into an ad-break model, returning a
 * VmapPayload, a VastPayload or null. parse drives an XmlPullParser over the bytes, packs each
 * start tag's attributes into one reused map, and forwards start, text and end events to
 * AnalyticHandler. The handler fills mutable holder objects from start-tag attributes and body
 * text, builds model objects such as LinearCreative, Advert and AdBreak when the matching end tag
 * arrives, and then resets the holders, so values read from earlier elements feed later ones and
 * element order matters. Extension elements whose type lacks the COM_VELNODEX marker are copied
 * into XmlNode trees through a stack instead of being interpreted, and nonlinear VMAP breaks are
 * skipped whole. Each accepted Advert starts a background prefetch, and an Ad that cannot be built
 * but has an Error URL fires a background error request.
 */
package com.velnodex.android.xml;

import android.text.TextUtils;
import android.util.Log;

import com.velnodex.android.hls.analytic.Session;
import com.velnodex.android.hls.analytic.advert.AdBreak;
import com.velnodex.android.hls.analytic.advert.AdSystem;
import com.velnodex.android.hls.analytic.advert.Advert;
import com.velnodex.android.hls.analytic.advert.AdvertWrapper;
import com.velnodex.android.hls.analytic.advert.CompanionAds;
import com.velnodex.android.hls.analytic.advert.CompanionCreative;
import com.velnodex.android.hls.analytic.advert.HtmlResource;
import com.velnodex.android.hls.analytic.advert.IframeResource;
import com.velnodex.android.hls.analytic.advert.IndustryIcon;
import com.velnodex.android.hls.analytic.advert.InteractiveUnit;
import com.velnodex.android.hls.analytic.advert.LinearCreative;
import com.velnodex.android.hls.analytic.advert.NonLinearAds;
import com.velnodex.android.hls.analytic.advert.NonLinearCreative;
import com.velnodex.android.hls.analytic.advert.Pricing;
import com.velnodex.android.hls.analytic.advert.Resource;
import com.velnodex.android.hls.analytic.advert.StaticResource;
import com.velnodex.android.hls.analytic.advert.TrackingReport;
import com.velnodex.android.hls.analytic.advert.VideoClicks;
import com.velnodex.util.Constant;
import com.velnodex.util.ConversionUtils;
import com.velnodex.util.YoLog;
import com.velnodex.util.net.HttpConnection;
import com.velnodex.util.net.HttpRequest;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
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

/**
 * Groups the event handler, its holder classes and the static parse entry point; the class
 * declares no instance fields, and parse creates a fresh handler for each document.
 */
public final class AnalyticParser {

    /**
     * Receives parser callbacks in document order and keeps all state between them in public
     * fields. Start tags mostly record attributes into holders, text events record the body, and
     * end tags build model objects and reset the holders piece by piece; the two extension flags
     * and the ignore flag divert events away from the main switches.
     */
    public static final class AnalyticHandler {
        /** The characters accumulated since the last event */
        public String mCharacters;
        /**
         * Raw list of AdBreak objects, one appended at each completed vmap:AdBreak end tag; parse
         * hands it to VmapPayload as it stands, with no sorting or deduplication here.
         */
        public final ArrayList mAdBreaks;

        /* Data holders */
        public final StreamData mStreamData;
        /**
         * Advert-level scratch data, filled by the children of an Ad and read at the Ad end tag,
         * which then nulls or zeroes nearly every field so values do not carry into the next Ad.
         */
        public final AdvertData  mAdvertData;
        /**
         * Break-level scratch data holding the finished adverts; it is reset only at a
         * vmap:AdBreak end tag, so in a document without one every accepted Ad accumulates here
         * and parse reads it directly to build the single VAST break.
         */
        public final AdbreakData mAdbreakData;
        /**
         * Collects CompanionCreative objects between the CompanionAds start and end tags; the end
         * tag wraps them into CompanionAds on the advert and swaps in a new list.
         */
        public final CompanionAdsData mCompanionAdsData;
        /**
         * Holds the nonlinear creatives and the tracking maps for nonlinear events; nonlinear
         * Tracking end tags write here instead of into the creative maps, and the NonLinearAds end
         * tag packs and replaces them.
         */
        public final NonLinearAdsData mNonLinearAdsData;
        /**
         * Per-creative scratch data cleared after each Linear, Companion and NonLinear end tag.
         * Icons and extension trees collected while a creative is open are stored here, so they
         * attach to whichever of those three closes next.
         */
        public final CreativeData mCreativeData;
        /**
         * Per-icon scratch data. Its mProgram doubles as a marker: set from the program attribute
         * at the Icon start and nulled at the Icon end, a non-null value routes resource elements
         * to the icon instead of the creative.
         */
        public final IconData mIconData;


        ///////////////////////////
        // Temp flags
        ///////////////////////////
        public boolean mProcessingAdvertExtensions;
        /**
         * While this or the advert flag is set, every start tag is pushed as an XmlNode and end
         * tags pop the stack instead of running the switches; when both are set the advert stack
         * is used.
         */
        public boolean mProcessingCreativeExtensions;
        /**
         * Set at a vmap:AdBreak start whose breakType is exactly "nonlinear". While set, every
         * start tag is dropped and every end tag returns early, and the first vmap:AdBreak end tag
         * clears it, so no AdBreak is built for that break.
         */
        public boolean mIgnoringNonlinearAdBreak;
        /**
         * Set by the vmap:VMAP start tag; it makes parse return a VmapPayload and stops the Ad end
         * tag from summing advert durations into the break.
         */
        public boolean mIsVmap;
        /**
         * Source of the user agent for adverts and error requests, and of the prefetch setting
         * passed to creative iframe and static resources.
         */
        public final Session mSession;


        //////////////////////////
        // Public interface
        //////////////////////////

        public AnalyticHandler(Session session) {
            // Each holder is allocated once here; afterwards the end handlers reset its fields or
            // swap its collections, but the holder objects themselves are never replaced.
            mAdBreaks = new ArrayList();
            mCharacters = null;
            mStreamData = new StreamData();
            mAdbreakData = new AdbreakData();
            mAdvertData = new AdvertData();
            mNonLinearAdsData = new NonLinearAdsData();
            mCompanionAdsData = new CompanionAdsData();
            mCreativeData = new CreativeData();
            mIconData = new IconData();
            mSession = session;
        }

        /**
         * Only null or zero-length text gives null, so whitespace-only text such as a newline and
         * indent gives an empty string after trimming. Callers that need a usable value therefore
         * check the result with TextUtils.isEmpty.
         */
        public final String getCharacters() {
            // Check for whitespace
            if(!TextUtils.isEmpty(mCharacters)) {
                return mCharacters.trim();
            }
            return null;
        }


        /**
         * Each TEXT event overwrites the previous one, and onEndElement clears the field at every
         * end tag outside ignore mode, so an end handler sees the text read since the last end
         * tag, normally the element's own body.
         */
        public final void onTextData(String value) {
            // Just record characters, is used by function above
            mCharacters = value;

            // Add text to extension if necessary
            if(mProcessingAdvertExtensions || mProcessingCreativeExtensions) {
                // Ensure text is not just whitespace
                if(!TextUtils.isEmpty(getCharacters())) {
                    // The advert stack wins when both flags are set, the same choice made in
                    // onStartElement and onEndElement.
                    List list;
                    if(mProcessingAdvertExtensions) {
                        list = mAdvertData.mExtensionStack;
                    }
                    else {
                        list = mCreativeData.mExtensionStack;
                    }

                    // Add text to the last added extension
                    if(!list.isEmpty()) {
                        // The top of the stack is the innermost open node. Text that follows a
                        // closed child lands on the parent and replaces any earlier text the
                        // parent had, since mText is assigned rather than appended.
                        XmlNode node = (XmlNode) list.get(list.size() - 1);
                        node.mText = getCharacters();
                    }

                }
            }

        }

        // Pop the top point of hierarchy from extension xml and optionally append to parent level
        public final void pop(boolean advert, boolean performAppendToParent) {

            // The flag alone picks the stack: true selects the advert extension stack and false
            // the creative one.
            List list;
            if(advert) {
                list = mAdvertData.mExtensionStack;
            }
            else {
                list = mCreativeData.mExtensionStack;
            }

            // The stack must be non-empty, and at least two deep when appending to a parent, or
            // List.get throws IndexOutOfBoundsException.
            int pos = list.size() - 1;
            XmlNode current = (XmlNode) list.get(pos);
            list.remove(pos);

            if(performAppendToParent) {
                // After the removal, pos minus one is the new top. Example: a stack of Extensions,
                // Extension, Child (size 3) removes Child at index 2 and appends it to Extension
                // at index 1.
                pos--;
                XmlNode parent = (XmlNode) list.get(pos);
                parent.mChildren.add(current);
            }
            else {
                // Top of hierarchy is always top-level extension

                if(advert) {
                    mAdvertData.mExtensions = current;
                }
                else {
                    mCreativeData.mExtensions = current;
                }
            }
        }


        // Handle end element
        public final void onEndElement(String name) {

            // Everything up to and including the first vmap:AdBreak end tag is swallowed here, so
            // the switch below never sees those end tags.
            if(mIgnoringNonlinearAdBreak) {
                // Have we finished with the nonlinear ad break?
                if(name.equals("vmap:AdBreak")) {
                    Log.w(YoLog.getLogTag(), "Finished ignoring nonlinear break");
                    mIgnoringNonlinearAdBreak = false;
                }
                return;
            }

            // First check if we are currently in extension mode
            boolean processingExtensions = mProcessingAdvertExtensions || mProcessingCreativeExtensions;

            // Handle extension processing is necessary
            if(processingExtensions) {

                List list;
                if(mProcessingAdvertExtensions) {
                    list = mAdvertData.mExtensionStack;
                }
                else {
                    list = mCreativeData.mExtensionStack;
                }

                // Check for end of the top-level extension
                int size = list.size();
                // Size 2 means only the wrapper and the extension node pushed on entering
                // extension mode remain, so this end tag, whatever its name, closes that
                // extension: it is appended to the wrapper and normal processing resumes. Example:
                // Extensions, Extension, then the end of Extension leaves just Extensions.
                if(size == 2) {
                    pop(mProcessingAdvertExtensions, true);
                    // Return back to normal processing
                    mProcessingAdvertExtensions    = false;
                    mProcessingCreativeExtensions = false;
                }
                else if(size > 0) {
                    // Get to the parent node to compele the xml tree
                    XmlNode node = (XmlNode) list.get(size-1);
                    if(name.equals(node.mName)) {
                        pop(mProcessingAdvertExtensions, true);
                    }
                }

                // clear the characters
                mCharacters = null;
                // Extension content never reaches the switch below, so known element names inside
                // a collected extension are not interpreted.
                return;
            }

            // Not processing extensions so handle each element accordingly...
            switch (name) {

                // Resource maps are keyed by type, so a second HTMLResource in the same creative
                // or icon replaces the first. An Icon without a program attribute leaves mProgram
                // null, so its resources go to the creative.
                case "HTMLResource":
                    // Add resource to would-be icon if existent
                    if(mIconData.mProgram == null) {
                        mCreativeData.mResources.put(Resource.ResourceType.HTML, new HtmlResource(mCreativeData.mHTMLResourceEncoded));
                    }
                    else {
                        mIconData.mResources.put(Resource.ResourceType.HTML, new HtmlResource(mCreativeData.mHTMLResourceEncoded));
                    }
                    break;
                // Icon resources are built with prefetch off, while creative resources follow the
                // session's prefetch setting.
                case "iFrameResource":
                    // Add iframe resource to current creative / icon
                    if(mIconData.mProgram == null) {
                        mCreativeData.mResources.put(Resource.ResourceType.IFRAME, new IframeResource(getCharacters(),
                                mSession.mSessionProperties.getPrefetchNonlinearResources()));
                    }
                    else {
                        mIconData.mResources.put(Resource.ResourceType.IFRAME, new IframeResource(getCharacters(), false));
                    }
                    break;
                // The creativeType recorded at the StaticResource start tag is read from the same
                // holder, icon or creative, that this mProgram test selects.
                case "StaticResource":
                    // Add static resource to current creative / icon
                    if(mIconData.mProgram == null) {
                        mCreativeData.mResources.put(Resource.ResourceType.STATIC,
                                new StaticResource(mCreativeData.mStaticResourceCreativeType, getCharacters(),
                                        mSession.mSessionProperties.getPrefetchNonlinearResources()));
                    }
                    else {
                        mIconData.mResources.put(Resource.ResourceType.STATIC,
                                new StaticResource(mIconData.mStaticResourceCreativeType, getCharacters(), false));
                    }
                    break;
                // Collects everything gathered since the last creative reset: click data, icons,
                // tracking maps, skip offset, the last MediaFile URL and any CreativeExtensions
                // tree. clear then swaps in new collections, so later creatives do not add to the
                // lists and maps passed here.
                case "Linear":
                    // Fill out linear creative
                    VideoClicks clicks = new VideoClicks(mCreativeData.mClickThroughUrl,
                            mCreativeData.mClickThroughTrackings, mCreativeData.mClickThroughCustoms);

                    // Build an interactive unit if necessary
                    InteractiveUnit iu = null;
                    // mIUApiFramework is only ever set from a MediaFile apiFramework of VPAID in
                    // any letter case, so one such MediaFile in the creative is enough to create
                    // the InteractiveUnit.
                    if(!TextUtils.isEmpty(mCreativeData.mIUApiFramework) &&
                       mCreativeData.mIUApiFramework.equalsIgnoreCase("VPAID")) {
                        iu = new InteractiveUnit();
                    }

                    // Create a new parser data object
                    LinearCreative linear = new LinearCreative(mCreativeData.mCreativeId, mCreativeData.mAdvertId,
                            mCreativeData.mSequence, mCreativeData.mSkipOffset, mCreativeData.mAdParameters, mCreativeData.mTimeBasedTrackingMap, mCreativeData.mTrackingMap,
                            clicks, mCreativeData.mIcons, mCreativeData.mCurrentAssetUri, iu, mCreativeData.mExtensions);

                    // Clear the existing creative data object
                    mCreativeData.clear();

                    // Add the creative to the advert
                    mAdvertData.mLinearCreative = linear;
                    break;
                // The three click-through kinds share one field, so the last one read in the
                // creative wins.
                case "ClickThrough":
                case "CompanionClickThrough":
                case "NonLinearClickThrough":
                    mCreativeData.mClickThroughUrl = getCharacters();
                    break;
                // Custom clicks are kept in a list so every one in the creative is passed on; only
                // the Linear and NonLinear end tags use this list.
                case "CustomClick":
                    // Check that output value is valid
                    if(!TextUtils.isEmpty(mCharacters)) {
                        mCreativeData.mClickThroughCustoms.add(mCharacters.trim());
                    }
                    else {
                        Log.w(YoLog.getLogTag(), "Discarding empty custom click URL");
                    }
                    break;
                // All three click-tracking kinds share one list, which goes to the VideoClicks of
                // the next Linear, NonLinear or Companion end tag.
                case "ClickTracking":
                case "NonLinearClickTracking":
                case "CompanionClickTracking":
                    // Check that output value is valid
                    if(!TextUtils.isEmpty(mCharacters)) {
                        mCreativeData.mClickThroughTrackings.add(mCharacters.trim());
                    }
                    else {
                        Log.w(YoLog.getLogTag(), "Discarding empty click tracking URL (" + name + ")");
                    }
                    break;
                // Only the first VPAID MediaFile body is kept as the interactive source, because
                // the check needs mIUSource to be empty, while mCurrentAssetUri is overwritten by
                // each MediaFile, so the last one is the asset passed to LinearCreative.
                case "MediaFile":
                    if(!TextUtils.isEmpty(mCreativeData.mIUApiFramework) &&
                            mCreativeData.mIUApiFramework.equalsIgnoreCase("VPAID") &&
                            TextUtils.isEmpty(mCreativeData.mIUSource)) {
                        mCreativeData.mIUSource = getCharacters();
                    }

                    // Record the asset for the current linear creative
                    mCreativeData.mCurrentAssetUri = getCharacters();
                    break;
                // Kept as text at advert level; the Ad end tag converts it to milliseconds, and a
                // progress Tracking start tag with a time offset divides by it, so Duration must
                // come before such tags.
                case "Duration":
                    // Record duration for the current linear creative
                    mAdvertData.mDuration = getCharacters();
                    break;
                // The event name was recorded at the Tracking start tag. The receiving map depends
                // on the creative type set by the last Linear, NonLinearAds or CompanionAds start
                // tag, or by the previous Ad end; a type matching no branch leaves map null and
                // the URL is dropped.
                case "Tracking":
                    // Ensure character value is valid
                    if(!TextUtils.isEmpty(mCharacters)) {
                        TrackingReport report = null;
                        Map map = null;

                        // Check if we are currently processing a linear or nonlinear creative
                        if(mAdvertData.mCurrentCreativeType == CreativeType.LINEAR) {
                            // Decide between time and event-based report
                            if(TrackingReport.isTimeBased(mCreativeData.mTrackingEvent)) {
                                map = mCreativeData.mTimeBasedTrackingMap;
                            }
                            else {
                                map = mCreativeData.mTrackingMap;
                            }
                        }
                        else if (mAdvertData.mCurrentCreativeType == CreativeType.NONLINEAR) {
                            // creativeView is always accepted. Any other event is accepted only if
                            // it is not time-based and is none of mute, unmute, pause, resume,
                            // rewind and skip, so pause is dropped while a non-time-based event
                            // outside that list is kept.
                            boolean valid = false;
                            // Check tracking event valid
                            String event = mCreativeData.mTrackingEvent;
                            if (event.equals("creativeView") ||
                                    (! TrackingReport.isTimeBased(event) &&
                                     ! event.equals("mute") &&
                                     ! event.equals("unmute") &&
                                     ! event.equals("pause") &&
                                     ! event.equals("resume") &&
                                     ! event.equals("rewind") &&
                                     ! event.equals("skip"))) {
                                valid = true;
                            }

                            // Since creativeView is the only accepted event that may be
                            // time-based, the time-based nonlinear map can only ever receive
                            // creativeView reports.
                            if (valid) {
                                // Decide between time and event-based report
                                if(TrackingReport.isTimeBased(mCreativeData.mTrackingEvent)) {
                                    map = mNonLinearAdsData.mTimeBasedTrackingMap;
                                }
                                else {
                                    map = mNonLinearAdsData.mTrackingMap;
                                }
                            }
                        }
                        else if(mAdvertData.mCurrentCreativeType == CreativeType.COMPANION) {
                            // Check that the event is valid
                            if (mCreativeData.mTrackingEvent.equals("creativeView")) {
                                map = mCreativeData.mTimeBasedTrackingMap;
                            }
                        }

                        // A null map means the event was filtered out above, and the URL is
                        // discarded without a log line.
                        if(map != null) {
                            // Retrieve relevant reports
                            report = (TrackingReport) map.get(mCreativeData.mTrackingEvent);

                            // Reports are keyed by the full event name, so repeated Tracking
                            // elements for one event in the same creative add URLs to a single
                            // report, which carries the advert id read at the Ad start tag.
                            if (report == null) {
                                // Initialise a new report, then add the URL.
                                report = new TrackingReport(mCreativeData.mTrackingEvent, mAdvertData.mId);
                                map.put(mCreativeData.mTrackingEvent, report);
                            }

                            // Record url and switch on report
                            String trimmed = mCharacters.trim();
                            report.mTrackingUrls.add(trimmed);
                            report.mActive = true;
                        }
                    }
                    else {
                        Log.w(YoLog.getLogTag(), "Discarding empty tracking URL");
                    }
                    break;
                // Copies the advert holder into locals because the holder is reset at the end of
                // this case.
                case "Ad":
                    int sequence = mAdvertData.mSequence;
                    Pricing pricing = mAdvertData.mPricing;
                    String description = mAdvertData.mDescription;
                    String title = mAdvertData.mTitle;
                    String advertiser = mAdvertData.mAdvertiser;
                    String surveyUrl = mAdvertData.mSurveyUrl;
                    String errorUrl = mAdvertData.mErrorUrl;
                    AdSystem adSystem = mAdvertData.mAdSystem;
                    LinearCreative linearCreative = mAdvertData.mLinearCreative;
                    NonLinearAds nonlinearAds = mAdvertData.mNonLinearAds;
                    CompanionAds companionAds = mAdvertData.mCompanionAds;
                    TrackingReport impressions = mAdvertData.mImpressions;
                    String id = mAdvertData.mId;
                    boolean filler = mAdvertData.mFiller;
                    String source = mSession.mSessionProperties.getUserAgent();
                    AdvertWrapper topLevelWapper = mAdvertData.mTopLevelWrapper;
                    XmlNode extensions = mAdvertData.mExtensions;

                    // The advert id carries two parts separated by "_YO_"
                    String[] idParts = (id != null) ? id.split("_YO_") : new String[0];
                    Advert advert;
                    if (idParts.length != 2) {
                        Log.w(Constant.getLogTag(), "Unable to parse id: " + id + ", no analytics for this advert.");
                        advert = null;
                    }
                    else {
                        // The Duration text is converted to milliseconds only for an advert that
                        // is being built.
                        int duration = ConversionUtils.timeStringtoMillis(mAdvertData.mDuration);
                        advert = new Advert(id, idParts[1], idParts[0], duration, linearCreative, nonlinearAds,
                                companionAds, impressions, sequence, pricing, description, title, advertiser,
                                surveyUrl, errorUrl, adSystem, filler, source, topLevelWapper,
                                extensions, 0);
                    }

                    // Registers the quartile events at positions 0, 0.25, 0.5, 0.75 and 1.0 on
                    // every accepted advert, whether or not tracking URLs exist for them.
                    if (advert != null) {
                        advert.addTrackingScheduleEntry("creativeView", 0.0);
                        advert.addTrackingScheduleEntry("start", 0.0);
                        advert.addTrackingScheduleEntry("firstQuartile", 0.25);
                        advert.addTrackingScheduleEntry("midpoint", 0.50);
                        advert.addTrackingScheduleEntry("thirdQuartile", 0.75);
                        advert.addTrackingScheduleEntry("complete", 1.0);

                        // Handle ProgressEvents
                        Iterator it = (advert.mLinearCreative != null) ? advert.mLinearCreative.mTimeBasedTrackingMap.entrySet().iterator() : Collections.EMPTY_MAP.entrySet().iterator();
                        while (it.hasNext()) {
                            Map.Entry pair = (Map.Entry) it.next();
                            if (((String) pair.getKey()).contains("progress")) {
                                String[] progressValue = ((String) pair.getKey()).split("-");
                                if (progressValue.length == 2) {
                                    String valueString = progressValue[1];
                                    Double valueFloat = null;
                                    try {
                                        valueFloat = Double.parseDouble(valueString);
                                    } catch (Exception e) {
                                        // Falls back to a zero offset
                                    }
                                    advert.addTrackingScheduleEntry((String) pair.getKey(), valueFloat != null ? valueFloat.doubleValue() : 0.0);
                                }
                            }
                        }

                        // Move the tracking of an interactive unit away from the advert
                        if (advert.mLinearCreative != null && advert.mLinearCreative.mInteractiveUnit != null) {
                            InteractiveUnit unit = advert.mLinearCreative.mInteractiveUnit;

                            List impressionTrackingUrls = advert.mImpressions.getTrackingUrls();
                            new ArrayList<>().addAll(impressionTrackingUrls);

                            // Clone and clear the event based tracking reports
                            unit.mTrackingMap = (advert.mLinearCreative.mTrackingMap==null)? Collections.EMPTY_MAP : new HashMap<String, TrackingReport>(advert.mLinearCreative.mTrackingMap);
                            unit.mTimeBasedTrackingMap = (advert.mLinearCreative.mTimeBasedTrackingMap==null)? Collections.EMPTY_MAP : new HashMap<String, TrackingReport>(advert.mLinearCreative.mTimeBasedTrackingMap);

                            advert.mLinearCreative.mTrackingMap.clear();
                            advert.mLinearCreative.mTimeBasedTrackingMap.clear();

                            // Clear the advert tracking
                            advert.mImpressions = null;
                        }

                        // Call prefetch
                        ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
                        final Advert finalAdvert = advert;
                        Runnable myRunnable = new Runnable() {
                            public void run() {
                                finalAdvert.prefetch();
                            }
                        };
                        scheduler.schedule(myRunnable, 0, TimeUnit.MILLISECONDS);
                        scheduler.shutdown();

                        // Add advert to adbreak data helper
                        mAdbreakData.mAdverts.add(advert);

                        // For plain VAST the break duration is the sum of the advert durations.
                        // For VMAP it was set from velnodex:AdBreak and is left as read.
                        if (!mIsVmap) {
                            // Example: adverts of 15000 ms and 30000 ms give a break of 45000 ms.
                            mAdbreakData.mDuration += advert.mDuration;
                        }
                    }
                    else if (mAdvertData.mErrorUrl != null) {
                        // Invalid advert, call error url
                        final String advertErrorUrl = mAdvertData.mErrorUrl;
                        ScheduledExecutorService schedulerError = Executors.newSingleThreadScheduledExecutor();
                        Runnable myRunnableError = new Runnable() {
                            public void run() {
                                String urlToCall = advertErrorUrl.replace("[ERRORCODE]", "100");
                                HttpRequest adRequest = new HttpRequest(urlToCall, mSession.mSessionProperties.getUserAgent());
                                HttpConnection.get(adRequest, null);
                            }
                        };
                        schedulerError.schedule(myRunnableError, 0, TimeUnit.MILLISECONDS);
                        schedulerError.shutdown();
                    }

                    // Reset AdvertData
                    mAdvertData.mCurrentCreativeType = CreativeType.LINEAR;
                    mAdvertData.mLinearCreative = null;
                    mAdvertData.mExtensions = null;
                    mAdvertData.mNonLinearAds = null;
                    mAdvertData.mCompanionAds = null;
                    mAdvertData.mExtensionStack = new ArrayList<>();
                    mAdvertData.mDuration = null;
                    mAdvertData.mSequence = 0;
                    mAdvertData.mPricing = null;
                    mAdvertData.mDescription = null;
                    mAdvertData.mTitle = null;
                    mAdvertData.mAdvertiser = null;
                    mAdvertData.mSurveyUrl = null;
                    mAdvertData.mAdSystem = null;
                    mAdvertData.mAdSystemVersion = null;
                    mAdvertData.mPricingModel = null;
                    mAdvertData.mPricingCurrency = null;
                    mAdvertData.mImpressions = null;
                    mAdvertData.mId = null;
                    mAdvertData.mErrorUrl = null;
                    mAdvertData.mFiller = false;
                    mAdvertData.mTopLevelWrapper = null;

                    break;
                // Reached only outside extension mode, when the wrapper is normally the only node
                // left on the chosen stack; popping without a parent makes it the root stored in
                // mExtensions. Example: after two Extension children close, the Extensions node
                // holding both becomes the advert's tree.
                case "Extensions":
                case "CreativeExtensions":
                    pop(name.equals("Extensions"), false);
                    break;

                // Builds the break from data gathered since the previous vmap:AdBreak end. An
                // empty advert list is not passed, leaving the AdBreak with whatever adverts its
                // constructor sets, and the reset gives fresh collections so later breaks do not
                // write into the ones passed here.
                case "vmap:AdBreak":
                    // Build the ad break from the collected data
                    AdBreak adBreak = new AdBreak(mAdbreakData.mStart, mAdbreakData.mDuration,
                            mAdbreakData.mTimeBasedTrackingMap, mAdbreakData.mPosition, mAdbreakData.mBreakId);
                    if (!mAdbreakData.mAdverts.isEmpty()) {
                        adBreak.setAdverts(mAdbreakData.mAdverts);
                    }
                    mAdBreaks.add(adBreak);

                    // Reset
                    mAdbreakData.mAdverts = new ArrayList();
                    mAdbreakData.mTimeBasedTrackingMap = new HashMap<String, TrackingReport>();
                    mAdbreakData.mTrackingEvent = null;
                    mAdbreakData.mStart = 0L;
                    mAdbreakData.mDuration = 0;
                    mAdbreakData.mPosition = null;
                    mAdbreakData.mBreakId = null;
                    break;
                // VideoClicks is built only when the icon has a click-through URL, so click
                // trackings of an icon without one are not kept. The finished icon joins the
                // current creative's icon list, and nulling mProgram below ends icon routing for
                // later resources.
                case "Icon":
                    VideoClicks iconClicks = null;
                    if(!TextUtils.isEmpty(mIconData.mClickThroughUrl)) {
                        iconClicks = new VideoClicks(mIconData.mClickThroughUrl, mIconData.mClickTrackings, new ArrayList<String>());
                    }

                    IndustryIcon industryIcon = new IndustryIcon(mIconData.mProgram, mIconData.mWidth, mIconData.mHeight, mIconData.mXPosition,
                            mIconData.mYPosition, mIconData.mOffset, mIconData.mDuration, mIconData.mApiFramework, mIconData.mResources, iconClicks,
                            mIconData.mViewTrackings);

                    mCreativeData.mIcons.add(industryIcon);

                    // Reset
                    mIconData.mProgram = null;
                    mIconData.mWidth = 0;
                    mIconData.mHeight = 0;
                    mIconData.mXPosition = null;
                    mIconData.mYPosition = null;
                    mIconData.mOffset = null;
                    mIconData.mDuration = null;
                    mIconData.mApiFramework = null;
                    mIconData.mResources = new HashMap();
                    mIconData.mClickThroughUrl = null;
                    mIconData.mStaticResourceCreativeType = null;
                    mIconData.mClickTrackings = new ArrayList<>();
                    mIconData.mViewTrackings = new ArrayList<>();
                    break;
                // The match on "filler" is exact and case-sensitive; otherwise the flag stays
                // false, as the Ad end reset left it.
                case "AdTitle":
                    mAdvertData.mTitle = getCharacters();
                    if (mAdvertData.mTitle != null) {
                        if (mAdvertData.mTitle.equals("filler")) {
                            mAdvertData.mFiller = true;
                        }
                    }
                    break;
                case "Description":
                    mAdvertData.mDescription = getCharacters();
                    break;
                case "Advertiser":
                    mAdvertData.mAdvertiser = getCharacters();
                    break;
                case "Error":
                    mAdvertData.mErrorUrl = getCharacters();
                    break;
                case "AltText":
                    mCreativeData.mAltText = getCharacters();
                    break;
                // Combines the body with the currency and the uppercased model read at the Pricing
                // start tag.
                case "Pricing":
                    mAdvertData.mPricing = new Pricing(getCharacters(), mAdvertData.mPricingCurrency, mAdvertData.mPricingModel);
                    break;

                // One impression report per Ad is created on the first Impression, named after the
                // element and tied to the Ad id; later Impressions add URLs to it.
                case "Impression":
                    // Check for valid output
                    if(!TextUtils.isEmpty(mCharacters)) {
                        if(mAdvertData.mImpressions == null) {
                            mAdvertData.mImpressions = new TrackingReport(name, mAdvertData.mId);
                        }
                        // Add impression
                        TrackingReport report = mAdvertData.mImpressions;
                        String trimmed = mCharacters.trim();
                        report.mTrackingUrls.add(trimmed);
                        report.mActive = true;
                    }
                    else {
                        Log.w(YoLog.getLogTag(), "Discarding empty Impression");
                    }
                    break;
                case "Survey":
                    mAdvertData.mSurveyUrl = getCharacters();
                    break;
                // The version comes from the AdSystem start tag; an AdSystem is built even when
                // the body is empty, with a null or empty name.
                case "AdSystem":
                    String value = getCharacters();
                    mAdvertData.mAdSystem = new AdSystem(value, mAdvertData.mAdSystemVersion);
                    break;

                // Click data is only wrapped when there is a URL or at least one click tracking,
                // and custom clicks are not passed to companions. The companion gets the
                // creative's time-based map, which in companion mode receives only creativeView
                // reports.
                case "Companion":
                    // Build a click through node if available
                    VideoClicks companionClickThrough = null;
                    if(!TextUtils.isEmpty(mCreativeData.mClickThroughUrl) || mCreativeData.mClickThroughTrackings.size() > 0) {
                        companionClickThrough = new VideoClicks(mCreativeData.mClickThroughUrl, mCreativeData.mClickThroughTrackings, null);
                    }


                    // Add companion creative data
                    CompanionCreative companionCreative = new CompanionCreative(mCreativeData.mCreativeId, mCreativeData.mChildId,
                            mCreativeData.mAdvertId, mCreativeData.mSequence, mCreativeData.mAdParameters, mCreativeData.mAltText,
                            companionClickThrough, mCreativeData.mTimeBasedTrackingMap, mCreativeData.mResources, mCreativeData.mWidth,
                            mCreativeData.mHeight, mCreativeData.mExpandedWidth, mCreativeData.mExpandedHeight,
                            mCreativeData.mAssetWidth, mCreativeData.mAssetHeight, mCreativeData.mApiFramework, mCreativeData.mExtensions);

                    // Add the companion to the companion data
                    mCompanionAdsData.mCompanionCreatives.add(companionCreative);

                    // Clear temporary data ready for next companion creative
                    mCreativeData.clear();

                    break;

                // Wraps the companions gathered since the CompanionAds start, with the raw
                // required attribute, then starts a new list for the next set.
                case "CompanionAds":
                    // Build companion ad node
                    mAdvertData.mCompanionAds = new CompanionAds(mCompanionAdsData.mRequired, mCompanionAdsData.mCompanionCreatives);

                    // Reset temporary data
                    mCompanionAdsData.mCompanionCreatives = new ArrayList<CompanionCreative>();
                    mCompanionAdsData.mRequired = null;
                    break;
                // Moves the nonlinear tracking maps and creatives into a NonLinearAds on the
                // advert and replaces all three collections for the next Ad.
                case "NonLinearAds":
                    // Build nonlinear ads node
                    mAdvertData.mNonLinearAds = new NonLinearAds(mNonLinearAdsData.mTrackingMap, mNonLinearAdsData.mTimeBasedTrackingMap,
                            mNonLinearAdsData.mNonLinearCreatives);

                    // Reset temporary data
                    mNonLinearAdsData.mNonLinearCreatives = new ArrayList<NonLinearCreative>();
                    mNonLinearAdsData.mTrackingMap = new HashMap<String, TrackingReport>();
                    mNonLinearAdsData.mTimeBasedTrackingMap = new HashMap<String, TrackingReport>();

                    break;
                // Unlike companions, the click data is always wrapped, custom clicks included, and
                // no tracking map is passed; nonlinear tracking lives on NonLinearAds instead.
                case "NonLinear":
                    // Build nonlinear click through
                    VideoClicks nonLinearClickThrough = new VideoClicks(mCreativeData.mClickThroughUrl, mCreativeData.mClickThroughTrackings, mCreativeData.mClickThroughCustoms);

                    // Add nonlinear creative data
                    NonLinearCreative nonLinearCreative = new NonLinearCreative(mCreativeData.mCreativeId, mCreativeData.mChildId,
                            mCreativeData.mAdvertId, mCreativeData.mSequence, mCreativeData.mAdParameters, nonLinearClickThrough,
                            mCreativeData.mResources, mCreativeData.mWidth, mCreativeData.mHeight, mCreativeData.mExpandedWidth,
                            mCreativeData.mExpandedHeight, mCreativeData.mNonLinearScalable, mCreativeData.mNonLinearMaintainAspectRatio,
                            mCreativeData.mExtensions);
                    mNonLinearAdsData.mNonLinearCreatives.add(nonLinearCreative);

                    // Reset temporary data
                    mCreativeData.clear();
                    break;
                // Kept as trimmed text and passed to whichever Linear, Companion or NonLinear end
                // tag comes next.
                case "AdParameters":
                    mCreativeData.mAdParameters = getCharacters();
                    break;
                // Icon click and view trackings go to the icon holder, separate from the
                // creative's click-tracking list.
                case "IconClickTracking":
                    // Check output value
                    if(!TextUtils.isEmpty(mCharacters)) {
                        mIconData.mClickTrackings.add(mCharacters.trim());
                    }
                    else {
                        Log.w(YoLog.getLogTag(), "Discarding empty Icon click tracking URL");
                    }
                    break;
                case "IconViewTracking":
                    // Check output value
                    if(!TextUtils.isEmpty(mCharacters)) {
                        mIconData.mViewTrackings.add(mCharacters.trim());
                    }
                    else {
                        Log.w(YoLog.getLogTag(), "Discarding empty Icon view tracking URL");
                    }
                    break;
                // Whether this is present decides at the Icon end if any click data for the icon
                // is kept.
                case "IconClickThrough":
                    mIconData.mClickThroughUrl = getCharacters();
                    break;
                // The event name comes from the vmap:Tracking start tag. Error events are dropped
                // before the body is checked; others accumulate URLs in one report per event in
                // the break's time-based map, with an empty advert id.
                case "vmap:Tracking":
                    // Error events are not tracked
                    if(mAdbreakData.mTrackingEvent.equals("error")) {
                        YoLog.d(64, Constant.getLogTag(), "Discarding vmap event of type 'error'");
                        break;
                    }
                    if(!TextUtils.isEmpty(mCharacters)) {
                        TrackingReport report = (TrackingReport) mAdbreakData.mTimeBasedTrackingMap.get(mAdbreakData.mTrackingEvent);
                        if(report == null) {
                            report = new TrackingReport(mAdbreakData.mTrackingEvent, "");
                            mAdbreakData.mTimeBasedTrackingMap.put(mAdbreakData.mTrackingEvent, report);
                        }
                        String trimmed = mCharacters.trim();
                        report.mTrackingUrls.add(trimmed);
                        report.mActive = true;
                    }
                    else {
                        Log.w(YoLog.getLogTag(), "Discarding empty VMAP tracking URL");
                    }
                    break;
            }

            // Cleared after every handled end tag so a parent element's end never sees a child's
            // body.
            mCharacters = null;
        }


        /**
         * In extension mode every start tag becomes a node regardless of its name; otherwise the
         * switch records attributes for the end handlers, and names it does not list have no
         * effect.
         */
        public final void onStartElement(String name, HashMap<String, String> attributes) {

            // Check to see if we're ignorning a nonlinear adbreak
            if(mIgnoringNonlinearAdBreak) {
                return;
            }

            // First check if we are currently in extension mode
            boolean processingExtensions = mProcessingAdvertExtensions || mProcessingCreativeExtensions;

            // Handle extension processing is necessary
            if(processingExtensions) {
                List list;
                if(mProcessingAdvertExtensions) {
                    list = mAdvertData.mExtensionStack;
                }
                else {
                    list = mCreativeData.mExtensionStack;
                }
                // Add new node to  the N-way tree
                list.add(new XmlNode(name, attributes));
            }
            else {
                // Handle normal vast processing

                switch (name) {
                    // Only a VPAID apiFramework, in any letter case, is recorded; other values
                    // leave the field as it was, null after a creative reset.
                    case "MediaFile":

                        String apiValue = attributes.get("apiFramework");
                        if(!TextUtils.isEmpty(apiValue) && apiValue.equalsIgnoreCase("VPAID")) {
                            mCreativeData.mIUApiFramework = apiValue;
                        }
                        break;

                    // Switches Tracking routing to the nonlinear maps until the next Linear or
                    // CompanionAds start or the Ad end.
                    case "NonLinearAds":
                        mAdvertData.mCurrentCreativeType = CreativeType.NONLINEAR;
                        break;
                    // Both share size parsing. A missing or empty id is replaced by "yo_" plus
                    // nextInt(10000) + 1000, a number from 1000 to 10999.
                    case "NonLinear":
                    case "Companion":
                        // Get child id of data
                        mCreativeData.mChildId = attributes.get("id");
                        if( TextUtils.isEmpty(mCreativeData.mChildId)) {
                            mCreativeData.mChildId = "yo_" + Integer.toString(new Random().nextInt(10000) + 1000);
                        }

                        // Check for integer values
                        Integer integer = ConversionUtils.toInteger(attributes.get("width"));
                        mCreativeData.mWidth = (integer != null) ? integer : 0;
                        integer = ConversionUtils.toInteger(attributes.get("height"));
                        mCreativeData.mHeight = (integer != null) ? integer : 0;
                        integer = ConversionUtils.toInteger(attributes.get("expandedWidth"));
                        mCreativeData.mExpandedWidth = (integer != null) ? integer : 0;
                        integer = ConversionUtils.toInteger(attributes.get("expandedHeight"));
                        mCreativeData.mExpandedHeight = (integer != null) ? integer : 0;

                        // Get additional data specific to nonlinear and companion
                        if(name.equals("NonLinear")) {
                            // Get boolean flags
                            Boolean bool = null;
                            // Boolean.parseBoolean does not throw: it returns true only for "true"
                            // in any letter case and false for null or anything else, so bool is
                            // never null. A missing MaintainAspectRatio therefore gives false, not
                            // the true that clear sets.
                            try {
                                bool = Boolean.parseBoolean(attributes.get("scalable"));
                            } catch (Exception exception) {
                                // Handled by assigning default value
                            }
                            mCreativeData.mNonLinearScalable = (bool != null) ? bool : false;

                            bool = null;
                            try {
                                bool = Boolean.parseBoolean(attributes.get("MaintainAspectRatio"));
                            } catch (Exception exception) {
                                // Handled by assigning default value
                            }
                            mCreativeData.mNonLinearMaintainAspectRatio = (bool != null) ? bool : false;

                        }
                        else {
                            // Retrieve native res of resource if available
                            integer = ConversionUtils.toInteger(attributes.get("assetWidth"));
                            mCreativeData.mAssetWidth = (integer != null) ? integer : 0;
                            integer = ConversionUtils.toInteger(attributes.get("assetHeight"));
                            mCreativeData.mAssetHeight = (integer != null) ? integer : 0;

                            mCreativeData.mApiFramework = attributes.get("apiFramework");
                        }
                        break;
                    // Held until the AdSystem end tag pairs it with the body.
                    case "AdSystem":
                        mAdvertData.mAdSystemVersion = attributes.get("version");
                        break;
                    // A missing or non-numeric sequence becomes 0. mId feeds every tracking report
                    // and impression created in this Ad and the id split at its end.
                    case "Ad":
                        mAdvertData.mId = attributes.get("id");

                        // Handle sequence
                        String sequenceString = ((String) attributes.get("sequence"));
                        Integer sequenceInt = ConversionUtils.toInteger(sequenceString);
                        mAdvertData.mSequence = (sequenceInt != null) ? sequenceInt : 0;
                        break;
                    // The event name stays in the creative holder until the Tracking end tag reads
                    // it; a progress event may get its offset appended below.
                    case "Tracking":
                        
                        // Record tracking event
                        mCreativeData.mTrackingEvent = attributes.get("event");

                        // A progress event has its offset folded into the key, which the Ad end
                        // handler later splits on "-". "25%" gives "progress-0.25". A time offset
                        // is divided by the advert Duration, so 7500 ms of 30000 ms gives
                        // "progress-0.25". The time form needs Duration to have been read earlier
                        // in the Ad. Float division by zero yields NaN or Infinity rather than
                        // throwing.
                        if (mCreativeData.mTrackingEvent.equals("progress") ) {
                            String offset = attributes.get("offset");
                            if (!TextUtils.isEmpty(offset)) {
                                Float offsetPercentage = 0f;

                                if (offset.contains("%")) {
                                    // Drops the last character as the percent sign, so "25%"
                                    // parses as 25 and is stored as 0.25. Text that fails to parse falls back to 0,
                                    // giving "progress-0.0".
                                    String offsetPerc = offset.substring(0, offset.length()-1);
                                    Float valueFloat = null;
                                    try {
                                        valueFloat = Float.parseFloat(offsetPerc);
                                    } catch (Exception e) {
                                        // Falls back to a zero offset
                                    }

                                    offsetPercentage = valueFloat != null ? valueFloat / 100f : 0;
                                } else {
                                    offsetPercentage = (float) ConversionUtils.timeStringtoMillis(offset) / (float) ConversionUtils.timeStringtoMillis(mAdvertData.mDuration);
                                }
                                mCreativeData.mTrackingEvent = mCreativeData.mTrackingEvent + "-" + offsetPercentage;
                            }
                        }
                        break;
                    // Setting mProgram here turns on icon routing for the resource start and end
                    // tags until the Icon end tag nulls it; width and height default to 0 and the
                    // other attributes stay raw strings.
                    case "Icon":
                        // Build industry icon headers
                        integer = ConversionUtils.toInteger((String) attributes.get("width"));
                        mIconData.mWidth = (integer != null) ? integer : 0;
                        integer = ConversionUtils.toInteger((String) attributes.get("height"));
                        mIconData.mHeight = (integer != null) ? integer : 0;
                        mIconData.mProgram = (String) attributes.get("program");
                        mIconData.mXPosition = (String) attributes.get("xPosition");
                        mIconData.mYPosition = (String) attributes.get("yPosition");
                        mIconData.mOffset = (String) attributes.get("offset");
                        mIconData.mDuration = (String) attributes.get("duration");
                        mIconData.mApiFramework = (String) attributes.get("apiFramework");
                        break;

                    // Example: model "cpm" is stored as "CPM". A missing or empty model leaves
                    // mPricingModel unchanged, while the currency is overwritten every time,
                    // possibly with null.
                    case "Pricing":
                        String pricingModel = attributes.get("model");
                        if (!TextUtils.isEmpty(pricingModel)) {
                            pricingModel = pricingModel.toUpperCase();
                            mAdvertData.mPricingModel = pricingModel;
                        }
                        mAdvertData.mPricingCurrency = attributes.get("currency");
                        break;
                    // Recorded for the StaticResource end tag, which reads it from the same holder
                    // chosen by mProgram.
                    case "StaticResource":
                        // Set creative type on would-be icon
                        if(mIconData.mProgram == null) {
                            mCreativeData.mStaticResourceCreativeType = attributes.get("creativeType");
                        }
                        else {
                            mIconData.mStaticResourceCreativeType = attributes.get("creativeType");
                        }
                        break;
                    // For creatives, xmlEncoded "true" in any letter case or "1" sets the flag,
                    // any other present value clears it, and a missing attribute leaves it as it
                    // was, false after a creative reset.
                    case "HTMLResource":
                        if(mIconData.mProgram == null) {
                            String encoded = attributes.get("xmlEncoded");
                            if(encoded != null) {
                                mCreativeData.mHTMLResourceEncoded = encoded.equalsIgnoreCase("true") || encoded.equals("1");
                            }
                        }
                        else {
                            mIconData.mStaticResourceCreativeType = attributes.get("creativeType");
                        }
                        break;

                    // Switches Tracking routing back to linear; skipoffset is kept as raw text for
                    // LinearCreative.
                    case "Linear":
                        mAdvertData.mCurrentCreativeType = CreativeType.LINEAR;
                        mCreativeData.mSkipOffset = attributes.get("skipoffset");
                        break;
                    // These ids and the sequence feed whichever Linear, Companion or NonLinear end
                    // tag comes next, after which clear wipes them.
                    case "Creative":
                        // Set creative variables
                        mCreativeData.mAdvertId = (String) attributes.get("AdID");
                        mCreativeData.mCreativeId = (String) attributes.get("id");
                        integer = ConversionUtils.toInteger((String) attributes.get("sequence"));
                        mCreativeData.mSequence = (integer != null) ? integer : 0;
                        break;
                    // Switches Tracking routing to companion mode, where only creativeView is
                    // kept.
                    case "CompanionAds":
                        mAdvertData.mCurrentCreativeType = CreativeType.COMPANION;
                        // Store required field for companion ads collection
                        String required = (String) attributes.get("required");
                        mCompanionAdsData.mRequired = required;
                        break;
                    // Each attribute overwrites the previous stream value, except that a missing
                    // or empty duration leaves mDuration unchanged.
                    case "velnodex:Stream":
                        // Retrieve host data from velnodex extension
                        String host = attributes.get("urlDomain");
                        mStreamData.mHostNode = host;
                        host = attributes.get("urlSuffix");
                        mStreamData.mHostSuffix = host;

                        // Retrieve session identifier
                        host = attributes.get("id");
                        mStreamData.mSessionIdentifier = host;

                        // Retrieve stream duration
                        host = attributes.get("duration");
                        if(!TextUtils.isEmpty(host)) {
                            mStreamData.mDuration = ConversionUtils.timeStringtoMillis(host);
                        }

                        // Read pdt attributes
                        String pdtstart = attributes.get("pdtstart");
                        String pdtend = attributes.get("pdtend");

                        // Dates are read only when both attributes are present. The pattern has no
                        // zone field, so SimpleDateFormat uses the default time zone, and parse
                        // ignores characters after the milliseconds. If pdtstart parses but pdtend
                        // fails, mPdtStart is kept and mPdtEnd is not set.
                        if(! TextUtils.isEmpty(pdtstart) && ! TextUtils.isEmpty(pdtend)) {
                            final String iso8061 = "yyyy-MM-dd'T'HH:mm:ss.SSS";
                            DateFormat format = new SimpleDateFormat(iso8061, Locale.ENGLISH);
                            try {
                                mStreamData.mPdtStart = format.parse(pdtstart);
                                mStreamData.mPdtEnd = format.parse(pdtend);
                            }
                            catch(ParseException exception) {
                                // not collected
                            }
                        }
                        break;

                    // The wrapper becomes the bottom of the advert stack; each collected Extension
                    // is pushed above it.
                    case "Extensions":
                        mAdvertData.mExtensionStack.add(new XmlNode(name, attributes));
                        break;
                    // The wrapper becomes the bottom of the creative stack; each collected
                    // CreativeExtension is pushed above it.
                    case "CreativeExtensions":
                        mCreativeData.mExtensionStack.add(new XmlNode(name, attributes));
                        break;
                    case "Extension":
                    case "CreativeExtension":
                        // Extensions of a com.velnodex type are ignored
                        boolean ignoreExtension = false;
                        final String NO_TYPE = "";
                        final String COM_VELNODEX = "com.velnodex";

                        // Load supported creative extension, ignore others
                        host = attributes.get("type");
                        if(host == null) {
                            host = NO_TYPE;
                        }
                        // Any type containing "com.velnodex" keeps extension mode off. The children
                        // of such an extension, for example velnodex:Stream, velnodex:AdBreak or
                        // AdWrapper, then reach the normal switch instead of becoming XmlNodes. A
                        // missing type is treated as empty and the extension is collected.
                        if(host.contains(COM_VELNODEX)) {
                            ignoreExtension = true;
                        }

                        // Pushing the extension above its wrapper makes the stack two deep, which
                        // is what the size check in onEndElement uses to detect this extension's
                        // end tag.
                        if(ignoreExtension == false) {
                            if(name.equals("Extension")) {
                                mProcessingAdvertExtensions = true;
                                mAdvertData.mExtensionStack.add(new XmlNode(name, attributes));
                            }
                            else {
                                mProcessingCreativeExtensions = true;
                                mCreativeData.mExtensionStack.add(new XmlNode(name, attributes));
                            }
                        }
                        break;
                    // Each AdWrapper becomes the new top and the previous top becomes its child,
                    // so the last one read is outermost. Example: AdWrapper A then B gives B with
                    // child A. Missing or empty attributes become empty strings.
                    case "AdWrapper":
                        // Build advert wrapper node - record if necessary
                        AdvertWrapper outerWrapper = new AdvertWrapper(TextUtils.isEmpty(attributes.get("id")) ? "" : attributes.get("id"),
                                TextUtils.isEmpty(attributes.get("creativeId")) ? "" : attributes.get("creativeId"),
                                TextUtils.isEmpty(attributes.get("AdSystem")) ? "" : attributes.get("AdSystem"));
                        if(mAdvertData.mTopLevelWrapper != null) {
                           outerWrapper.mChild = mAdvertData.mTopLevelWrapper;
                        }
                        mAdvertData.mTopLevelWrapper = outerWrapper;
                        break;

                    // The comparison is exact and case-sensitive. Breaks that are not ignored take
                    // their start in milliseconds from timeOffset.
                    case "vmap:AdBreak":
                        String breakIdentifier = attributes.get("breakId");

                        if("nonlinear".equals(attributes.get("breakType"))) {
                            Log.w(YoLog.getLogTag(), "Found nonlinear adbreak:" + breakIdentifier + ", ignoring");
                            mIgnoringNonlinearAdBreak = true;
                            break;
                        }

                        mAdbreakData.mStart = ConversionUtils.timeStringtoMillis(attributes.get("timeOffset"));
                        mAdbreakData.mBreakId = breakIdentifier;
                        break;
                    // Supplies the break's duration and position; for VMAP the Ad end tags leave
                    // this duration as read.
                    case "velnodex:AdBreak":
                        mAdbreakData.mDuration = ConversionUtils.timeStringtoMillis(attributes.get("duration"));
                        mAdbreakData.mPosition = attributes.get("position");
                        break;
                    // Once set, the flag stays on for the rest of the document.
                    case "vmap:VMAP":
                        mIsVmap = true;
                        break;
                    // Recorded for the vmap:Tracking end tag, which drops error events.
                    case "vmap:Tracking":
                        // Assign equivalent vast event
                        mAdbreakData.mTrackingEvent = attributes.get("event");
                        break;
                }
            }
        }
    }


    //////
    // Data classes for holding intermediate data during parsing
    // these are to save allocations etc
    /////

    // Stream
    public static final class StreamData {
        /**
         * Stream-wide values from the stream extension element's attributes; parse reads them only
         * for a VMAP document.
         */
        public String mSessionIdentifier;
        /**
         * Milliseconds, zero unless the duration attribute is present.
         */
        public int mDuration;
        public String mHostNode;
        public String mHostSuffix;
        /**
         * Both dates stay null unless both attributes exist, and mPdtEnd also stays null when only
         * pdtstart parses.
         */
        public Date mPdtStart;
        public Date mPdtEnd;
    }

    // Adbreak
    public static final class AdbreakData {
        /**
         * Raw list of Advert objects for the current break, replaced with a new list after each
         * vmap:AdBreak end.
         */
        public ArrayList mAdverts;
        /**
         * Event name to TrackingReport for vmap:Tracking URLs.
         */
        public HashMap mTimeBasedTrackingMap;
        /**
         * Event name from the last vmap:Tracking start tag.
         */
        public String mTrackingEvent;

        /**
         * Break start in milliseconds from the timeOffset attribute.
         */
        public long mStart;
        /**
         * Milliseconds; set from the break extension for VMAP, summed from advert durations
         * otherwise.
         */
        public int mDuration;
        public String mPosition;
        public String mBreakId;

        /**
         * Only the collections are allocated; the scalar fields keep Java defaults, so mStart and
         * mDuration start at 0.
         */
        public AdbreakData() {
            mAdverts = new ArrayList();
            mTimeBasedTrackingMap = new HashMap<String, TrackingReport>();
        }
    }

    /**
     * Chooses which maps the Tracking end handler writes to.
     */
    public enum CreativeType {
        COMPANION, LINEAR, NONLINEAR
    }

    // Advert
    public static final class AdvertData {

        /**
         * Stack of XmlNode for advert extensions; its bottom is the Extensions wrapper.
         */
        public ArrayList mExtensionStack;
        /**
         * Null until the first creative-type start tag, LINEAR after each Ad end.
         */
        public CreativeType mCurrentCreativeType;
        public LinearCreative mLinearCreative;
        public NonLinearAds mNonLinearAds;
        public CompanionAds mCompanionAds;
        /**
         * Root of the advert extension tree, set when Extensions closes.
         */
        public XmlNode mExtensions;

        public int mSequence;
        public String mAdvertiser;

        /**
         * Duration as text, converted with ConversionUtils.timeStringtoMillis where needed.
         */
        public String mDuration;
        public String mPricingModel;
        public String mAdSystemVersion;
        public Pricing mPricing;
        public String mDescription;
        public String mTitle;
        public String mErrorUrl;
        public String mSurveyUrl;
        public AdSystem mAdSystem;
        /**
         * Created lazily by the first non-empty Impression in an Ad.
         */
        public TrackingReport mImpressions;
        public String mId;
        public String mPricingCurrency;
        /**
         * Outermost AdWrapper, chained to inner ones through mChild.
         */
        public AdvertWrapper mTopLevelWrapper;
        /**
         * True only for an AdTitle of exactly "filler".
         */
        public boolean mFiller;


        /**
         * mCurrentCreativeType is left null here, unlike the Ad end reset, which sets LINEAR.
         */
        public AdvertData() {
            mExtensionStack = new ArrayList<XmlNode>();
            mLinearCreative = null;
            mNonLinearAds = null;
            mCompanionAds = null;
            mExtensions = null;
            mDuration = null;
            mPricingModel = null;
            mAdSystemVersion = null;
            mPricing = null;
            mDescription = null;
            mTitle = null;
            mErrorUrl = null;
            mSurveyUrl = null;
            mAdSystem = null;
            mImpressions = null;
            mId = null;
            mPricingCurrency = null;
            mSequence = 0;
            mTopLevelWrapper = null;
            mFiller = false;
        }
    }

    // Creative
    public static final class CreativeData {
        /** The stack of the extension node Xml tree */
        public ArrayList mExtensionStack;
        /** The root node of the extension tree, null if no extensions were present */
        public XmlNode mExtensions;

        /**
         * Event-based linear tracking, keyed by event name.
         */
        public HashMap mTrackingMap;
        /**
         * Time-based tracking keyed by event name, including keys with a progress offset;
         * companions use it for creativeView.
         */
        public HashMap mTimeBasedTrackingMap;
        /**
         * Icons finished inside the current creative.
         */
        public ArrayList mIcons;

        // List for companions and nonlinear
        public HashMap mResources;
        /**
         * Click-tracking URLs from ClickTracking, NonLinearClickTracking and
         * CompanionClickTracking.
         */
        public ArrayList mClickThroughTrackings;
        public ArrayList mClickThroughCustoms;

        public String mClickThroughUrl;
        /**
         * Event name of the current Tracking element, possibly extended with "-" and a progress
         * offset.
         */
        public String mTrackingEvent;

        // Creative data
        public String mCurrentAssetUri;
        /**
         * The id and AdID of the Creative element, kept until the next creative reset.
         */
        public String mCreativeId;
        public String mAdvertId;
        public String mStaticResourceCreativeType;
        /**
         * From the NonLinear or Companion id, or a generated "yo_" id when that is missing.
         */
        public String mChildId;
        public String mAltText;
        public String mAdParameters;
        public String mSkipOffset;

        // If html resource creative has any XML encoding
        public boolean mHTMLResourceEncoded;


        // Numerical data
        public int mHeight;
        /**
         * Sizes from the element attributes, 0 when absent or unparseable.
         */
        public int mWidth;
        public int mExpandedWidth;
        public int mExpandedHeight;
        public int mAssetWidth;
        public int mAssetHeight;
        public int mSequence;
        /**
         * Scalable and MaintainAspectRatio flags of a NonLinear element.
         */
        public boolean mNonLinearScalable;
        public boolean mNonLinearMaintainAspectRatio;

        // Interactive unit data
        public String mIUApiFramework;
        /**
         * Body of the first VPAID MediaFile in the creative.
         */
        public String mIUSource;

        /**
         * apiFramework of a Companion element.
         */
        public String mApiFramework;

        /**
         * The collections set here are replaced again by clear, which also sets every other field.
         */
        public CreativeData() {
            mClickThroughTrackings = new ArrayList<String>();
            mExtensionStack = new ArrayList<XmlNode>();
            mTrackingMap = new HashMap<String, TrackingReport>();
            mTimeBasedTrackingMap = new HashMap<String, TrackingReport>();
            mIcons = new ArrayList<IndustryIcon>();
            mClickThroughCustoms = new ArrayList<String>();
            mResources = new HashMap();
            mNonLinearMaintainAspectRatio = true;
            clear();
        }

        /**
         * Replaces every collection with a new instance instead of emptying it, so a creative
         * built just before keeps the lists and maps it was given. Any extension nodes still on
         * the creative stack are dropped with the old list.
         */
        public final void clear() {
            // Numeric
            mWidth = 0;
            mHeight = 0;
            mExpandedWidth = 0;
            mExpandedHeight = 0;
            mSequence = 0;
            mAssetWidth = 0;
            mAssetHeight = 0;

            // Booleans
            mHTMLResourceEncoded = false;
            mNonLinearScalable = false;
            mNonLinearMaintainAspectRatio = true;

            // Extensions
            mExtensions = null;

            // Strings
            mIUApiFramework = null;
            mIUSource = null;
            mApiFramework = null;

            mAdParameters = null;
            mAdvertId = null;
            mStaticResourceCreativeType = null;
            mChildId = null;
            mClickThroughUrl = null;
            mCreativeId = null;
            mCurrentAssetUri = null;
            mSkipOffset = null;
            mTrackingEvent = null;
            mAltText = null;

            // List
            mClickThroughTrackings = new ArrayList<String>();
            mExtensionStack = new ArrayList<XmlNode>();
            mTrackingMap = new HashMap<String, TrackingReport>();
            mTimeBasedTrackingMap = new HashMap<String, TrackingReport>();
            mIcons = new ArrayList<IndustryIcon>();
            mClickThroughCustoms = new ArrayList<String>();
            mResources = new HashMap();
        }
    }

    // Companion ads
    public static final class CompanionAdsData {
        /**
         * Raw required attribute of CompanionAds, null when absent.
         */
        public String mRequired;
        /**
         * CompanionCreative objects added since the last CompanionAds end.
         */
        public ArrayList mCompanionCreatives;

        public CompanionAdsData() {
            mCompanionCreatives = new ArrayList();
        }
    }

    // Nonlinear ads
    public static final class NonLinearAdsData {
        /**
         * Time-based nonlinear reports; only creativeView can reach it.
         */
        public HashMap mTimeBasedTrackingMap;
        /**
         * Event-based nonlinear reports.
         */
        public HashMap mTrackingMap;
        public ArrayList mNonLinearCreatives;

        public NonLinearAdsData() {
            mNonLinearCreatives = new ArrayList();
            mTrackingMap = new HashMap<String, TrackingReport>();
            mTimeBasedTrackingMap = new HashMap<String, TrackingReport>();
        }
    }

    // Temporary data for processing industry icons
    public static final class IconData {
        /**
         * Icon resources keyed by ResourceType, at most one per type.
         */
        public HashMap mResources;
        public ArrayList mClickTrackings;
        public ArrayList mViewTrackings;

        /**
         * Non-null only between an Icon start with a program attribute and the Icon end.
         */
        public String mProgram;
        public int mWidth;
        public int mHeight;

        public String mXPosition;
        public String mYPosition;
        public String mOffset;
        /**
         * Raw offset, duration and position strings from the Icon attributes.
         */
        public String mDuration;
        public String mApiFramework;
        public String mClickThroughUrl;
        public String mStaticResourceCreativeType;

        /**
         * Scalar fields keep Java defaults until the first Icon start.
         */
        public IconData() {
            mResources = new HashMap();
            mClickTrackings = new ArrayList();
            mViewTrackings = new ArrayList();
        }
    }

    /**
     * Parse an XML document and produce the corresponding Analytic
     * implementation object
     *
     * @param data The complete XML document
     * @return An Analytic implementation
     */
    public static AnalyticPayload parse(byte[] data, Session session, int pollCounter) {
        // Only XmlPullParserException and IOException are caught; any other exception thrown by
        // the handler propagates to the caller.
        try {
            ByteArrayInputStream inputStream = new ByteArrayInputStream(data);

            // Get a pull parser for VAST ad data
            XmlPullParserFactory factory;
                // The factory's defaults leave namespace processing off, so getName returns
                // prefixed names such as "vmap:AdBreak", which is what the handler's switches
                // match.
                factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();

            // Bind input stream to parser
            parser.setInput(inputStream, "UTF-8");

            // Used to cache attributes
            HashMap<String, String> attributes = new HashMap<String, String>(3);

            // A new handler per call, so no state carries between documents.
            AnalyticHandler handler = new AnalyticHandler(session);

            // Aliases to the handler's holders, read after the loop.
            StreamData streamData = handler.mStreamData;
            ArrayList adbreaks = handler.mAdBreaks;

            // Iterate over the parse events
            int evtType = parser.getEventType();
            // The initial START_DOCUMENT event matches no case and is skipped.
            while (evtType != XmlPullParser.END_DOCUMENT) {

                switch(evtType) {
                    case XmlPullParser.START_TAG:
                        // Attributes go into one reused map that is cleared right after
                        // onStartElement returns, so anything needed beyond the call must be taken
                        // from the map during it.
                        int count = parser.getAttributeCount();

                        // Pack attribute
                        for (int idx=0; idx < count; idx++) {
                            String key =  parser.getAttributeName(idx);
                            String value = parser.getAttributeValue(idx);
                            attributes.put(key, value);
                        }

                        // DefaultHandler along the lines of startElemet(ns, localName, qName, attrs)
                        handler.onStartElement(parser.getName(), attributes);
                        attributes.clear();
                        break;
                    // Whitespace between tags also arrives here, which is why getCharacters trims
                    // and the end handlers check for empty text.
                    case XmlPullParser.TEXT:
                        // DefaultHandler's text data
                        handler.onTextData(parser.getText());
                        break;
                    case XmlPullParser.END_TAG:
                        handler.onEndElement(parser.getName());
                        break;
                }
                // next does not report comments or processing instructions, so only start, text
                // and end events reach the switch.
                evtType = parser.next();
            }

            // Analyse the data we have received depending on VAST
            // or VMAP content
            if (handler.mIsVmap) {

                // Create and populate VMAP analytic model
                if ((YoLog.DEBUG_FLAGS & 0x40) > 0) {
                    YoLog.d(64, YoLog.getLogTag(), "\n--------------- VMAP PARSING SUMMARY ---------------");
                    YoLog.d(64, YoLog.getLogTag(), " * Number of Ad Breaks: " + adbreaks.size());
                    YoLog.d(64, YoLog.getLogTag(), " * Stream duration: " + streamData.mDuration + "ms\n");
                    YoLog.d(64, YoLog.getLogTag(), "--------------- END PARSING SUMMARY ----------------\n");
                }

                // A VMAP document always yields a VmapPayload, even when it has no breaks.
                String sessionId = streamData.mSessionIdentifier;
                int duration = streamData.mDuration;
                String hostNode = streamData.mHostNode;
                String hostSuffix = streamData.mHostSuffix;
                Date pdtStart = streamData.mPdtStart;
                Date pdtEnd = streamData.mPdtEnd;
                return    new VmapPayload(adbreaks, duration, hostNode, hostSuffix,
                        pdtStart, pdtEnd, data, pollCounter);
            }
            else if (handler.mAdbreakData.mAdverts.size() > 0) {
                if ((YoLog.DEBUG_FLAGS & 0x40) > 0) {
                    YoLog.d(64, YoLog.getLogTag(), "\n--------------- VAST PARSING SUMMARY ---------------");
                    for (Object ad : handler.mAdbreakData.mAdverts) {
                        YoLog.d(64, YoLog.getLogTag(), ((Advert) ad).toString());
                    }
                    YoLog.d(64, YoLog.getLogTag(), "--------------- END PARSING SUMMARY ----------------\n");
                }

                // The break start comes from the first advert in document order.
                long startMillis = ((Advert) handler.mAdbreakData.mAdverts.get(0)).mStartMillis;

                // A plain VAST break has an empty id and the summed advert duration.
                AdBreak adBreak = new AdBreak(handler.mAdbreakData.mDuration, "", startMillis);
                adBreak.setAdverts(handler.mAdbreakData.mAdverts);

                return
                    new VastPayload(adBreak, data, pollCounter);
            }
        }
        catch (XmlPullParserException e) {
            // Parse and I/O failures are logged and fall through to null, the same result as a
            // VAST document with no accepted adverts.
            Log.e(YoLog.getLogTag(), "Failed to parse VMAP", e);
        }
        catch (IOException e) {
            Log.e(YoLog.getLogTag(), "Failed to parse VMAP", e);
        }
        return null;
    }
}
