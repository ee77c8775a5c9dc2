/*
 * Collects analytics context data and sends page states and actions to the Adobe Mobile Analytics
 * library. Page and action calls fill a parameter map, let populateParams add the shared site,
 * session, orientation, time and path-subsection fields, then pass the map to Analytics.trackState
 * or trackAction. Player-related calls go to a new PlayerAnalytics built around this tracker.
 * Static helpers format path strings for recommendations, channels and cue-up entries. All
 * instances share one background handler thread and hold only the application context.
 */
package com.selnelix.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.adobe.mobile.Analytics;
import com.adobe.mobile.Config;
import com.google.gson.Gson;
import com.selnelix.NowTVApp;
import com.selnelix.analytics.events.AnalyticsContentType;
import com.selnelix.analytics.events.AnalyticsPathSegment;
import com.selnelix.analytics.events.AnalyticsRecommendation;
import com.selnelix.analytics.events.AnalyticsSeverity;
import com.selnelix.analytics.events.AnalyticsTrigger;
import com.selnelix.analytics.events.AnalyticsValues;
import com.selnelix.callbacks.AccountInfo;
import com.selnelix.data.model.Channel;
import com.selnelix.data.model.WatchLiveItem;
import com.selnelix.domain.analytics.AnalyticsEvent;
import com.selnelix.domain.analytics.AnalyticsKey;
import com.selnelix.domain.analytics.AnalyticsLabel;
import com.selnelix.domain.analytics.AnalyticsStatus;
import com.selnelix.domain.analytics.PageName;
import com.selnelix.domain.model2.Recommendation2;
import com.selnelix.player.model.VideoMetaData;
import com.selnelix.services.ReactModules;
import com.selnelix.util.AppRestarter;
import com.selnelix.util.EnvironmentNameProvider;
import com.selnelix.util.TimeFormatter;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AnalyticsTracker implements com.selnelix.data.analytics.AnalyticsHandler {

    /**
     * One looper thread, started when the class is first loaded and shared by every instance. It
     * is never quit here, so it lives as long as the process, and work posted through getHandler
     * runs on it rather than on the main thread.
     */
    private static final Handler analyticsHandler;
    static {
        HandlerThread thread = new HandlerThread("Analytics");
        thread.start();
        analyticsHandler = new Handler(thread.getLooper());
    }

    private Context context;

    public AnalyticsTracker(Context context){
        // Keeps the application context, so a tracker built from an Activity does not hold that
        // Activity; getContext and every populateParams call from the instance methods use it.
        this.context = context.getApplicationContext();
    }

    public Handler getHandler() {
        return analyticsHandler;
    }

    public Context getContext() {
        return context;
    }

    private static boolean isContentPage(PageName page) {
        // Only these four page types count as content pages, which decides whether subsection1 is
        // reported; the list is rebuilt on each call.
        List<PageName> contentPages = Arrays.asList(PageName.GRID, PageName.ARTICLE, PageName.HOME, PageName.WATCHLIVE_GRID);
        return contentPages.contains(page);
    }

    /**
     * Adds the shared fields to params in place, overwriting any entry a caller already put under
     * the same keys. pageSection and pageName must be non-null because both are lowercased. If the
     * React bridge is not loaded, no field is added and the app is restarted instead.
     */
    public static void populateParams(final Context context, AnalyticsPathHelper pathHelper, final Map<String, Object> params,
                                final PageName pageType, final String pageSection, final String pageName){
        if (ReactModules.getBridge().isLoaded()) {

            Object territoryCode = ReactModules.getBridge().getValue("territory");
            // The country code is added only when the bridge value is a String; null or any other
            // type leaves it out.
            if (territoryCode instanceof String) {
                params.put(AnalyticsKey.KEY_COUNTRY_CODE.getKey(), ((String) territoryCode).toLowerCase());
            }

            params.put(AnalyticsKey.KEY_BROWSING_METHOD.getKey(), AnalyticsValues.VALUE_ANDROID.getValue());

            params.put(AnalyticsKey.KEY_SCREEN_ORIENTATION.getKey(), (isPortrait(context) ? AnalyticsValues.VALUE_PORTRAIT : AnalyticsValues.VALUE_LANDSCAPE).getValue());

            params.put(AnalyticsKey.KEY_SITE.getKey(), AnalyticsValues.VALUE_SITE.getValue());
            params.put(AnalyticsKey.KEY_SITE_SECTION.getKey(), pageSection.toLowerCase(Locale.ROOT));

            params.put(AnalyticsKey.KEY_PNAME.getKey(), pageName.toLowerCase(Locale.ROOT));

            // The watch-live grid is reported with the plain grid page type, so both screens send
            // one page type value; the names are compared ignoring case.
            params.put(AnalyticsKey.KEY_PAGE_TYPE.getKey(), pageType.getPageName().equalsIgnoreCase(PageName.WATCHLIVE_GRID.getPageName()) ? PageName.GRID.getPageName() :
                    pageType.getPageName());

            params.put(AnalyticsKey.KEY_RSID.getKey(), "your-report-suite-id");

            params.put(AnalyticsKey.KEY_TRACKING_ID.getKey(), getUserSession().getAnalyticsTrackingId());

            // Entitlements are sent only for signed-in users, while the login status below is
            // added in both cases.
            if (getUserSession().isSignedIn()) {
                params.put(AnalyticsKey.KEY_ENTITLEMENTS.getKey(), AnalyticsKeys.EntitlementFormatter.formatAccountEntitlements(getUserSession()));
            }

            addLoginStatus(getUserSession(), params);

            addDayMinuteHour(params);

            // 1. check whether path helper isn't null
            // 2. check if path helper contains non-empty subsection0
            // 3. if 1 and 2 are true, add subsection0 to params
            if(pathHelper != null && isNotEmpty(pathHelper.getSubsection0())) {

                // subsection0 gates the other two, so without it neither subsection1 nor
                // subsection2 is sent even when they are set.
                params.put(AnalyticsKey.KEY_SUBSECTION0.getKey(), pathHelper.getSubsection0().toLowerCase(Locale.ROOT));

                // subsection1 is only added for content pages
                if (isNotEmpty(pathHelper.getSubsection1()) && isContentPage(pageType)) {
                    params.put(AnalyticsKey.KEY_SUBSECTION1.getKey(), pathHelper.getSubsection1().toLowerCase(Locale.ROOT));
                }

                // add subsection2 if present
                if (isNotEmpty(pathHelper.getSubsection2())) {
                    // subsection2 does not depend on subsection1, so a non-content page or an
                    // empty subsection1 can still report subsection2.
                    params.put(AnalyticsKey.KEY_SUBSECTION2.getKey(), pathHelper.getSubsection2().toLowerCase(Locale.ROOT));
                }
            }
        } else {
            // On this branch the map is left without any of the fields above.
            AppRestarter.restartApp(context);
        }
    }

    /**
     * Null and the empty string both count as empty; whitespace-only text counts as present.
     */
    private static boolean isNotEmpty(String subsection0) {
        return subsection0 != null && !subsection0.isEmpty();
    }

    private static AccountInfo getUserSession() {
        // Reads the account from the application instance on each call, so signed-in state
        // reflects the moment of the call.
        return NowTVApp.getInstance().getIdProvider().getAccountInfo();
    }

    /**
     * Builds one path entry per recommendation, numbered from 1. Each entry holds the
     * recommendations label, the formatted title, an id and the VOD content type. A separator goes
     * between entries but none after the last. The list must be non-null.
     */
    public static String buildRecommendationsPath(List<Recommendation2> recommendations) {
        AnalyticsPathHelper pathHelper = new AnalyticsPathHelper(false);
        for (int i = 0; i < recommendations.size(); i++) {
            final Recommendation2 recommendation = recommendations.get(i);
            // Prefers the provider series id, so a series is reported under one id; only when it
            // is null or empty is the item's own content id used.
            String cid = TextUtils.isEmpty(recommendation.getProviderSeriesId()) ? recommendation.getContentId() : recommendation.getProviderSeriesId();
            pathHelper.append(String.valueOf(i + 1))
                    .addSegment(AnalyticsRecommendation.RECOMMENDATIONS.getValue())
                    .addSegment(formatValue(recommendation.getTitle()))
                    .addSegment(cid)
                    .addSegment(AnalyticsContentType.VOD.getType());
            if (i < recommendations.size() - 1) {
                pathHelper.addSeparator();
            }
        }

        return pathHelper.toString();
    }

    /**
     * A null list gives the helper's string with nothing added. Each channel gets a position
     * written 1x1, 1x2 and so on, the fixed hud-channel-selector segment, the lowercased channel
     * name, the service key followed by a space and the title of what is on now, and the linear
     * content type.
     */
    public static String buildChannelSelectorPath(List<Channel> channels) {
        AnalyticsPathHelper pathHelper = new AnalyticsPathHelper(false);
        if(channels != null){
            for(int i=0; i < channels.size(); i++) {
                // The separator goes before every entry except the first, so none trails the list.
                if(i != 0){
                    pathHelper.addSeparator();
                }

                Channel channelEvent = channels.get(i);

                pathHelper.append("1x"+String.valueOf(i+1));
                WatchLiveItem watchLiveItem = channelEvent.getNow();
                String activeEvent = watchLiveItem!=null?watchLiveItem.getTitle():"";

                pathHelper.addSegment("hud-channel-selector")
                        .addSegment(channelEvent.getChannelName().toLowerCase())
                        .addSegment(channelEvent.getServiceKey())
                        .append(" " + activeEvent)
                        .addSegment(AnalyticsContentType.LINEAR.getType());

            }
        }

        return pathHelper.toString();
    }

    /**
     * Turns each colon into a hyphen, then each pair of hyphens into a double colon, then
     * lowercases; null or empty gives "". For example "Film: Part 1" becomes "film- part 1", while
     * "A::B" becomes "A--B" and then "a::b", so double colons survive and single ones do not. A
     * hyphen pair already in the text also becomes "::".
     */
    public static String formatValue(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        } else {
            return value.replaceAll("[:]", "-").replaceAll("--", "::").toLowerCase();
        }
    }

    /**
     * Add user login status
     */
    private static void addLoginStatus(AccountInfo accountInfo, Map<String, Object> params) {
        if (accountInfo.isSignedIn()) {
            params.put(AnalyticsKey.KEY_LOGIN_IN_STATUS.getKey(), AnalyticsValues.VALUE_SIGNED_IN.getValue());
        } else {
            params.put(AnalyticsKey.KEY_LOGIN_IN_STATUS.getKey(), AnalyticsValues.VALUE_SIGNED_OUT.getValue());
        }
    }

    /**
     * Records the current device time as the full day name, the 24-hour hour and the minute joined
     * by underscores and lowercased, so 14:05 gives the day name followed by _14_05. Locale.ROOT
     * stops the day name from following the device language. A fresh formatter per call means no
     * SimpleDateFormat, which is not thread-safe, is shared between threads.
     */
    private static void addDayMinuteHour(Map<String, Object> params) {
        SimpleDateFormat dateFormatDayMinuteHour = new SimpleDateFormat("EEEE_HH_mm", Locale.ROOT);
        params.put(AnalyticsKey.KEY_DAY_MINUTE_HOUR.getKey(), dateFormatDayMinuteHour.format(new Date()).toLowerCase(Locale.ROOT));
    }

    /**
     * Same territory lookup as in populateParams, but here an unloaded bridge only leaves the
     * country code out and does not restart the app.
     */
    private static void addTerritory(Map<String, Object> params) {
        if (ReactModules.getBridge().isLoaded()) {
            Object territoryCode = ReactModules.getBridge().getValue("territory");
            if (territoryCode instanceof String) {
                params.put(AnalyticsKey.KEY_COUNTRY_CODE.getKey(), ((String) territoryCode).toLowerCase());
            }
        }
    }

    private static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Lowercases the name and joins it to the status segment with a colon, so "Next Up" with
     * segment s gives "next up:s"; name must be non-null.
     */
    public static String buildCueUpKey(String name, AnalyticsPathSegment status) {
        return name.toLowerCase() + ":" + status.getSegment();
    }

    /**
     * Title and content id are appended as they are, without formatValue, unlike buildCueUpTitle,
     * which formats the series name and lowercases the cue-up segment.
     */
    public String buildCueUpPath(VideoMetaData videoMetaData) {
        AnalyticsPathHelper pathBuilder = new AnalyticsPathHelper(false);
        pathBuilder.addSegment(AnalyticsPathSegment.CUE_UP.getSegment()).addSeparator().append(videoMetaData.getTitle()).addSeparator().append(videoMetaData.getContentId());
        return pathBuilder.toString();
    }

    public String buildCueUpTitle(VideoMetaData videoMetaData) {
        AnalyticsPathHelper pathBuilder = new AnalyticsPathHelper(false);
        pathBuilder.addSegment(AnalyticsPathSegment.CUE_UP.getSegment().toLowerCase())
                .addSeparator()
                .append(formatValue(videoMetaData.getSeriesName()))
                .addSeparator()
                .append(videoMetaData.getSeasonNumber())
                .addSeparator()
                .append(videoMetaData.getEpisodeNumber())
                .addSeparator()
                .append(videoMetaData.getContentId());
        return pathBuilder.toString();
    }

    /**
     * Null names and null sections are skipped rather than added as empty segments. Only the home
     * page name is lowercased; the sections keep their case.
     */
    public static AnalyticsPathHelper createPathHelper(String homePageName, String... sectionDetails) {
        final AnalyticsPathHelper pathHelper = new AnalyticsPathHelper(true);
        if(homePageName !=null){
            pathHelper.addSegment(homePageName.toLowerCase());
        }
        if(sectionDetails != null){
            for(String section : sectionDetails) {
                if (section != null) {
                    pathHelper.addSegment(section);
                }
            }
        }
        return pathHelper;
    }

    /**
     * Each player call below builds a new PlayerAnalytics around this tracker, so this class keeps
     * no player state between calls.
     */
    public void trackVideoStart(final VideoMetaData videoMetadata, final long startFrom,final boolean isLiveAutoStart,final Map<AnalyticsKey, String> additionalParams){
        new PlayerAnalytics(this).trackVideoStart(videoMetadata,startFrom,isLiveAutoStart,additionalParams);
    }

    public void trackChannelChange(final VideoMetaData videoMetadata, final VideoMetaData videoMetadata2, int channelPosition, final AnalyticsTrigger bookmarkTrigger){
        // Converts the position from zero-based to one-based, so a first channel at 0 is reported
        // as 1; trackChannelSelectorClick passes its position unchanged.
        new PlayerAnalytics(this).trackChannelChange(videoMetadata,videoMetadata2,channelPosition + 1,bookmarkTrigger);
    }

    public void trackEvent(final AnalyticsEvent event, final VideoMetaData videoMetadata, final Map<AnalyticsKey, String> additionalParams){
        new PlayerAnalytics(this).trackEvent(event, videoMetadata, additionalParams);
    }

    public void trackCueUp(boolean isFromAutoPlay, final VideoMetaData nextCueUpVideoMetadata, final VideoMetaData currentVideoMetadata) {
        AnalyticsEvent eventName = AnalyticsEvent.CUE_UP_CLICK;
        if(isFromAutoPlay){
            eventName = AnalyticsEvent.CUE_UP_AUTOPLAY;
        }
        trackCueUpEvent(eventName, nextCueUpVideoMetadata, currentVideoMetadata);
    }

    public void trackCueUpEvent(final AnalyticsEvent cueUpEvent, final VideoMetaData nextCueUpVideoMetadata, final VideoMetaData currentVideoMetadata){
        new PlayerAnalytics(this).trackCueUpEvent(cueUpEvent,nextCueUpVideoMetadata,currentVideoMetadata);
    }

    /**
     * Both maps may be null, and a null value in either is dropped. Optional values are cleaned
     * and app-feature values are sent as given. App-feature entries go in second, so they replace
     * an optional entry with the same key, and populateParams runs last, so its fields replace
     * both. mPname must be non-null, and its lowercased form is the state name.
     */
    public void trackPage(final AnalyticsPathHelper pathHelper, final String mSiteSection, final String mPname, final PageName mPageName,
                          final Map<AnalyticsKey, String> mOptionalParams, final Map<AnalyticsKey, String> mAppFeatureParams) {

        final Map<String, Object> params = new HashMap<>();
        if (mOptionalParams != null) {
            for (AnalyticsKey analyticsKey : mOptionalParams.keySet()) {
                String originalText = mOptionalParams.get(analyticsKey);
                if (originalText != null) {
                    String cleanedText;
                    // Loaded-tile values keep only letters, digits, colon, hyphen, underscore,
                    // pipe and space, so "Tile #3: Kids!" becomes "tile 3: kids". Every other
                    // value only loses its colons, so "Kids: Shows" becomes "kids shows".
                    if (analyticsKey.getKey().equalsIgnoreCase(AnalyticsKey.KEY_TILE_LOADED.getKey())) {
                        cleanedText = originalText.replaceAll("[^A-Za-z0-9:\\-_| ]", "").toLowerCase(Locale.ROOT);
                    } else {
                        cleanedText = originalText.replaceAll("[:]", "").toLowerCase(Locale.ROOT);
                    }
                    params.put(analyticsKey.getKey(), cleanedText);
                }
            }
        }
        if (mAppFeatureParams != null) {
            for (AnalyticsKey key : mAppFeatureParams.keySet()) {
                String str = mAppFeatureParams.get(key);
                if (str != null) {
                    params.put(key.getKey(), str);
                }
            }
        }
        populateParams(getContext(), pathHelper, params, mPageName, mSiteSection, mPname);
        timber.log.Timber.d("trackPage - %s", new Gson().toJson(params, HashMap.class));
        Analytics.trackState(mPname.toLowerCase(Locale.ROOT), params);
    }

    /**
     * homePageName is used as the site section. Online status and play origin are put after
     * populateParams, so they win over anything it adds under those keys.
     */
    public void trackDownloadsPage(final AnalyticsPathHelper pathHelper, String homePageName, final String mPname,
                                   final PageName mPageName) {
        final Map<String, Object> params = new HashMap<>();
        EnvironmentNameProvider environmentNameProvider = new EnvironmentNameProvider();

        populateParams(getContext(), pathHelper, params, mPageName, homePageName, mPname);
        params.put(AnalyticsKey.KEY_ONLINE_STATUS.getKey(), environmentNameProvider.getEnvironmentName());

        params.put(AnalyticsKey.KEY_PLAY_ORIGIN.getKey(), AnalyticsStatus.LOAD_MY_DOWNLOADS_PAGE_PLAY_ORIGIN.getStatus());

        Analytics.trackState(mPname.toLowerCase(Locale.ROOT), params);
    }

    public String getOnlineStatus() {
        EnvironmentNameProvider environmentNameProvider = new EnvironmentNameProvider();
        return environmentNameProvider.getEnvironmentName();
    }

    public String getLocalizedTitle(VideoMetaData videoMetaData) {
        Resources resources = getContext().getResources();
        return TimeFormatter.formatExpiresInMinutes(resources, videoMetaData.getExpiresInMinutes());
    }

    /**
     * Passes no path, so no subsection fields are added, and uses the startup page name as both
     * section and page name. The same map goes to lifecycle collection and, for a signed-in user,
     * to an auto-login success action that also carries the link details; a signed-out start sends
     * no action.
     */
    public void trackAppStart(Activity activity){
        HashMap<String, Object> contextData = new HashMap<>();
        populateParams(getContext(), null, contextData, PageName.INITIAL, AnalyticsValues.VALUE_STARTUP_PNAME.getValue(), AnalyticsValues.VALUE_STARTUP_PNAME.getValue());
        VisitorIdentifierSync.submitAdvertisingId(activity);
        Config.collectLifecycleData(activity, contextData);
        if (getUserSession().isSignedIn()) {
            contextData.put(AnalyticsKey.KEY_LINK_DETAILS.getKey(), buildAutoLoginLink());
            Analytics.trackAction(AnalyticsEvent.AUTO_LOGIN_SUCCESS.getEventName(), contextData);
        }
    }

    /**
     * Joins the login page name twice, then the auto-login label and the click event name, with
     * separators; the two separators in a row leave an empty field between the second login name
     * and the label.
     */
    private String buildAutoLoginLink() {
        AnalyticsPathHelper pathHelper = new AnalyticsPathHelper(false);
        pathHelper.addSegment(PageName.LOGIN.getPageName()).addSeparator().append(PageName.LOGIN.getPageName())
                .addSeparator().addSeparator().append(AnalyticsLabel.AUTO_LOGIN.getLabel())
                .addSeparator().append(AnalyticsEvent.CLICK.getEventName());
        return pathHelper.toString();
    }

    /**
     * Sends the error as an action with info severity, the cleaned message and the code. The
     * message keeps only letters, digits, colon, hyphen, underscore, pipe and space; each run of
     * whitespace then becomes one space and the text is lowercased, so "Network  Error!" becomes
     * "network error". A null message gives "". Only territory and time are added, not the other
     * shared fields.
     */
    public void trackError(final String message, final int code){
        Map<String, Object> params = new HashMap<>();
        params.put(AnalyticsKey.KEY_ERROR_TYPE.getKey(), AnalyticsSeverity.Info);
        params.put(AnalyticsKey.KEY_ERROR_MESSAGE.getKey(), message!=null ? message.replaceAll("[^A-Za-z0-9:\\-_| ]", "").replaceAll("\\s+", " ").toLowerCase(Locale.ROOT) : "");
        params.put(AnalyticsKey.KEY_ERROR_CODE.getKey(), code);
        addTerritory(params);
        addDayMinuteHour(params);
        Analytics.trackAction(AnalyticsKey.KEY_ERROR.getKey(), params);
    }

    /**
     * Same message cleanup as trackError, but with warning severity. When withFeature is true,
     * featureName must be non-null; the feature entry joins the PiP content type, the lowercased
     * feature name and the unknown status with separators.
     */
    public void trackWarning(String message, int code, boolean withFeature, String featureName) {
        Map<String, Object> params = new HashMap<>();
        params.put(AnalyticsKey.KEY_ERROR_TYPE.getKey(), AnalyticsSeverity.Warning);
        params.put(AnalyticsKey.KEY_ERROR_MESSAGE.getKey(), message != null ? message.replaceAll("[^A-Za-z0-9:\\-_| ]", "").replaceAll("\\s+", " ").toLowerCase(Locale.ROOT) : "");
        params.put(AnalyticsKey.KEY_ERROR_CODE.getKey(), code);
        if (withFeature) {
            AnalyticsPathHelper pathHelper = new AnalyticsPathHelper(false);
            pathHelper.addSegment(AnalyticsContentType.PIP.getType())
                    .addSeparator()
                    .append(featureName.toLowerCase())
                    .addSeparator()
                    .append(AnalyticsStatus.UNKNOWN.getStatus());
            // put to app feature
            params.put(AnalyticsKey.KEY_APP_FEATURE.getKey(), pathHelper);
        }
        addTerritory(params);
        addDayMinuteHour(params);
        Analytics.trackAction(AnalyticsKey.KEY_ERROR.toString(), params);
    }

    /**
     * params and pathHelper must be non-null. Values are copied with no cleanup, unlike in
     * trackPage, and populateParams then overwrites any entry under its own keys.
     */
    public void trackAction(final AnalyticsEvent event, final AnalyticsPathHelper pathHelper, final String pageSection, final PageName page, final Map<AnalyticsKey, String> params) {
        Map<String, Object> contextData = new HashMap<>();
        for (Map.Entry<AnalyticsKey, String> entry : params.entrySet()) {
            String originalContent = entry.getValue();
            contextData.put(entry.getKey().getKey(), originalContent);
        }
        // the path helper's string is used as the page name
        populateParams(getContext(), pathHelper, contextData, page, pageSection, pathHelper.toString());
        timber.log.Timber.d("trackAction " + event + " - %s", new Gson().toJson(contextData, HashMap.class));
        Analytics.trackAction(event.getEventName(), contextData);
    }

    /**
     * Every value goes through formatValue, so a null value is sent as "" rather than dropped;
     * none of the shared fields from populateParams are added.
     */
    public void trackCampaignLink(final Map<AnalyticsKey, String> params) {
        final Map<String, Object> contextData = new HashMap<>();
        for (Map.Entry<AnalyticsKey, String> entry : params.entrySet()) {
            String originalContent = entry.getValue();
            contextData.put(entry.getKey().getKey(), formatValue(originalContent));
        }
        Analytics.trackAction(AnalyticsEvent.CAMPAIGN_LINK.getEventName(), contextData);
    }

    public void trackChannelSelectorClick (final VideoMetaData videoMetaData, int channelPosition) {
        new PlayerAnalytics(this).trackChannelSelectorClick(videoMetaData, channelPosition);
    }

    public void trackChannelSelectorDisplayed(final VideoMetaData videoMetaData, List<Channel> channelEvents){

        // A null channel name is sent as ""; otherwise it is lowercased. The title goes through
        // formatValue and is lowercased.
        new PlayerAnalytics(this).trackChannelChangeDisplayed(videoMetaData.getMediaName(),videoMetaData.getContentId(),videoMetaData.getChannelName()!=null ? videoMetaData.getChannelName().toLowerCase(Locale.ROOT):"",formatValue(videoMetaData.getTitle())!=null?formatValue(videoMetaData.getTitle()).toLowerCase(Locale.ROOT):"",videoMetaData.getPlayOrigin(), channelEvents);
    }

    public void trackVideoTrigger(final VideoMetaData videoMetadata, final AnalyticsTrigger bookmarkTrigger) {
        new PlayerAnalytics(this).trackVideoTrigger(videoMetadata,bookmarkTrigger);
    }


    public void trackPlaybackProgress(final VideoMetaData videoMetadata,long currentPosition, long previousPosition, boolean isPlayStarted){
        new PlayerAnalytics(this).trackPlaybackProgress(videoMetadata,currentPosition,previousPosition,isPlayStarted);
    }

    /**
     * The list-based overloads turn the path strings into a helper and delegate to the
     * helper-based methods above.
     */
    @Override
    public void trackPage(List<String> pathParams, final String mSiteSection, final String mPname, final PageName mPageName, final Map<AnalyticsKey, String> mOptionalParams, final Map<AnalyticsKey, String> mAppFeatureParams) {
        trackPage(buildPathHelper(pathParams), mSiteSection, mPname, mPageName, mOptionalParams, mAppFeatureParams);
    }

    @Override
    public void trackAction(final AnalyticsEvent event, List<String> pathParams, final String pageSection, final PageName page,
                            final Map<AnalyticsKey, String> params) {
        trackAction(event, buildPathHelper(pathParams), pageSection, page, params);
    }

    /**
     * pathParams must be non-null. Null entries are skipped and the rest are added as segments in
     * order, the same as createPathHelper with no home page name.
     */
    private AnalyticsPathHelper buildPathHelper(List<String> pathParams) {
        final AnalyticsPathHelper pathHelper = new AnalyticsPathHelper(true);
        for (String section : pathParams) {
            if (section != null) {
                pathHelper.addSegment(section);
            }
        }
        return pathHelper;
    }
}
