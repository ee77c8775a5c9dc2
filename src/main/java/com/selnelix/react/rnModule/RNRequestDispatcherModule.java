package com.selnelix.react.rnModule;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.module.annotations.ReactModule;
import com.selnelix.NowTVApp;
import com.selnelix.data.callback.BridgeHandler;
import com.selnelix.data.callback.ReactCallback;
import com.selnelix.react.util.ModuleNameResolver;

import io.reactivex.Completable;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

/**
 * Bridge between native screens and JS data requests. A request registers a ReactCallback with the
 * shared BridgeHandler and sends the returned handler id to JS. JS answers later through
 * receivedData or receivedError, passing back that same id.
 */
@ReactModule(name = "RNRequestDispatcher")
public class RNRequestDispatcherModule extends RNReactContextBaseJavaModule<RNRequestDispatcherModule.JSDispatcherModule> {

    public static final String SELECT_LIST = "select_list";
    public static final String SUMMARY_VALUE = "summary";
    public static final String ORDER_BY = "orderby";
    public static final String TITLE_VALUE = "(title)";
    /**
     * Keys in the query map built by getCatalogCollections: "skip" carries the paging offset and
     * "take" the page size.
     */
    private static final String LIMIT = "take";
    private static final String OFFSET = "skip";

    @Override
    public String getName() {
        return ModuleNameResolver.resolve(RNRequestDispatcherModule.class);
    }

    public RNRequestDispatcherModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * Looked up from the app singleton on every call, so all requests and responses go through the
     * one user data source the app returns.
     */
    private BridgeHandler getJSRequestDispatchManager() {
        return NowTVApp.getInstance().getBridgeHandler();
    }

    @SuppressWarnings("UnusedReturnValue")
    private synchronized int prepareJavascriptDispatcher(final ReactCallback reactCallback) {
        return getJSRequestDispatchManager().addHandler(reactCallback);
    }

    @SuppressWarnings("UnusedReturnValue")
    private synchronized int prepareJavascriptDispatcherForBackgroundThread(final ReactCallback reactCallback) {
        return getJSRequestDispatchManager().removeHandler(reactCallback);
    }

    @Override
    JSDispatcherModule getJSModule() {
        return getReactApplicationContext().getJSModule(JSDispatcherModule.class);
    }

    /**
     * Receives an error from the JS layer for a previously dispatched request
     *
     * @param handlerId Id of the handler for the request
     * @param map generic error received from the JS layer
     */
    @ReactMethod
    public synchronized void receivedError(final int handlerId, ReadableMap map) {
        // Called from JS. handlerId is the id this module sent to JS with the original request.
        getJSRequestDispatchManager().sendError(handlerId, map);
    }

    /**
     * Receives data from the JS layer for a previously dispatched request
     *
     * @param handlerId Id of the handler for the request
     * @param data generic data received from the JS layer
     */
    @ReactMethod
    public synchronized void receivedData(final int handlerId, ReadableMap data) {
        // Called from JS with the id sent out with the request, so the data can reach the callback
        // registered for it.
        getJSRequestDispatchManager().sendEvent(handlerId, data);
    }

    /*-------------------------------------------------------------------------------------------------------------------------------------------------
            Pdp
     -------------------------------------------------------------------------------------------------------------------------------------------------*/


    /**
     * This method just sends to JS a request to the JS side for collecting the correct details for the hydration of the PDP
     *
     * @param onRequestDispatched callback for the data
     */
    public void getContentForDetails(final ReactCallback onRequestDispatched, String deeplinkUrl, boolean needPlayer, String startTime) {
        // The callback is registered before the JS call, so the id exists before JS can answer
        // with it.
        int handlerId = prepareJavascriptDispatcher(onRequestDispatched);
        getJSModule().getContentForPdp(handlerId, deeplinkUrl, needPlayer,startTime);
    }

    /**
     * This method just sends to JS a request to the JS side for collecting the correct details for the hydration of the PDP
     *
     * @param onRequestDispatched callback for the data
     */
    public void getContentForPdpOnBackgroundThread(ReactCallback onRequestDispatched, String deeplinkUrl, boolean needPlayer, String startTime) {
        // Sends the same JS request as getContentForDetails. Only the manager call that produces
        // the handler id differs.
        int handlerId = prepareJavascriptDispatcherForBackgroundThread(onRequestDispatched);
        getJSModule().getContentForPdp(handlerId, deeplinkUrl, needPlayer,startTime);
    }

    /**
     * This method just sends to JS a request to the JS side for collecting the correct details for the kids details page
     *
     * @param onRequestDispatched callback for the data
     */
    public void getContentForKidsDetails(ReactCallback onRequestDispatched, String deeplink,
                                         String deviceId, boolean needPlayer) {
        int handlerId = prepareJavascriptDispatcher(onRequestDispatched);
        getJSModule().getContentForKidsDetails(handlerId, deeplink, deviceId, needPlayer);
    }

    /**
     * sends contentId to JS side.
     *
     * @param onRequestDispatched callback for the data
     */
    public void getContentByContentID(ReactCallback onRequestDispatched,
                                      String contentId) {
        int handlerId = prepareJavascriptDispatcher(onRequestDispatched);
        getJSModule().getContentByContentID(handlerId, contentId);
    }

    /**
     * This method just sends to JS a request to the JS side for collecting the playout details of a short form video
     *
     * @param onRequestDispatched callback for the data
     */
    public void getShortformVideoPlayoutDetails(ReactCallback onRequestDispatched, final String deeplinkUrl) {
        // The id is obtained through the background-thread registration, unlike the PDP and kids
        // details requests.
        int handlerId = prepareJavascriptDispatcherForBackgroundThread(onRequestDispatched);
        getJSModule().getShortformVideoPlayoutDetails(handlerId, deeplinkUrl);
    }

    public void getNextEpisodeToPlayOnBackgroundThread(ReactCallback onRequestDispatched, final String seriesId) {
        int handlerId = prepareJavascriptDispatcherForBackgroundThread(onRequestDispatched);
        getJSModule().getNextEpisodeDetail(handlerId, seriesId);
    }

    public void getBingeCollectionToPlayOnBackgroundThread(ReactCallback onRequestDispatched, final String contentType) {
        int handlerId = prepareJavascriptDispatcherForBackgroundThread(onRequestDispatched);
        getJSModule().getBingeWatchingCollection(handlerId, contentType);
    }

    public void getMyTVWatchlistOnBackgroundThread(ReactCallback onRequestDispatched) {
        int handlerId = prepareJavascriptDispatcherForBackgroundThread(onRequestDispatched);
        getJSModule().getMyTVWatchlist(handlerId);
    }

    /**
     * Removal is keyed by playlistEpisodeId, while addToWatchlist takes a contentId.
     */
    public void removeFromWatchlist(ReactCallback onRequestDispatched, final String playlistEpisodeId) {
        int handlerId = prepareJavascriptDispatcherForBackgroundThread(onRequestDispatched);
        getJSModule().removeFromWatchlist(handlerId, playlistEpisodeId);
    }

    public void addToWatchlist(ReactCallback onRequestDispatched, final String contentId) {
        int handlerId = prepareJavascriptDispatcherForBackgroundThread(onRequestDispatched);
        getJSModule().addToWatchlist(handlerId, contentId);
    }

    /*-------------------------------------------------------------------------------------------------------------------------------------------------
            Catalog
     -------------------------------------------------------------------------------------------------------------------------------------------------*/

    /**
     * This is just a simple call to JS for getting for a given section the list of categories
     *
     * @param onRequestDispatched
     * @param sectionNavigation
     */
    public void getCatalogCategories(ReactCallback onRequestDispatched, String sectionNavigation) {
        int handlerId = prepareJavascriptDispatcher(onRequestDispatched);
        getJSModule().getCatalogCategories(handlerId, sectionNavigation);
    }

    /**
     * This is just a simple call to JS for getting for a given category, its items
     *
     * @param onRequestDispatched
     * @param categoryId
     */
    @SuppressWarnings("all")
    public void getItemsFromCategories(ReactCallback onRequestDispatched, String categoryId) {
        int handlerId = prepareJavascriptDispatcherForBackgroundThread(onRequestDispatched);
        getJSModule().getItemsFromCategories(handlerId, categoryId);
    }

    /**
     * This is just a simple call to JS for getting data for a list of collections
     *
     * @param onRequestDispatched
     * @param offset the offset as for pagination
     * @param limit to be returned
     * @param shouldFilter when false, only the summary select list is requested
     */
    @SuppressWarnings("all")
    public void getCatalogCollections(ReactCallback onRequestDispatched, String uuids, int offset, int limit, boolean shouldFilter) {
        // Example: offset 20, limit 10 and shouldFilter false send {skip: 20, take: 10,
        // select_list: "summary"}.
        WritableMap writableMap = new WritableNativeMap();
        writableMap.putInt(OFFSET, offset);
        writableMap.putInt(LIMIT, limit);
        // When filtering is wanted, select_list is left out of the map entirely.
        if (!shouldFilter) {
            writableMap.putString(SELECT_LIST, SUMMARY_VALUE);
        }
        // The query map is complete before the callback is registered, so no id is handed out for
        // a request that is not yet ready to send.
        int handlerId = prepareJavascriptDispatcherForBackgroundThread(onRequestDispatched);
        getJSModule().getCatalogCollections(handlerId, uuids, writableMap);
    }

    /**
     * This is just a simple call to JS for getting the personalised recommendations
     *
     * @param onRequestDispatched
     * @param categoryId
     */
    public void getPersonalisedRecs(ReactCallback onRequestDispatched, String categoryId, boolean forceRefresh) {
        int handlerId = prepareJavascriptDispatcher(onRequestDispatched);
        getJSModule().getPersonalisedRecs(handlerId, categoryId, forceRefresh);
    }

    /*-------------------------------------------------------------------------------------------------------------------------------------------------
            WatchLive
     -------------------------------------------------------------------------------------------------------------------------------------------------*/

    /**
     * This is just a simple call to JS for getting WatchLive content for a specific section
     *
     * @param onRequestDispatched
     * @param channelUUID
     */
    public void getWatchLiveForSection(ReactCallback onRequestDispatched, String channelUUID) {
        int handlerId = prepareJavascriptDispatcher(onRequestDispatched);
        getJSModule().getWatchLiveForSection(handlerId, channelUUID);
    }

    /**
     * This is just a simple call to JS for getting WatchLive content for a specific section will be invoked on background thread
     *
     * @param onRequestDispatched
     * @param channelUUID
     */
    public void getWatchLiveForSectionOnBackgroundThread(ReactCallback onRequestDispatched, String channelUUID) {
        int handlerId = prepareJavascriptDispatcherForBackgroundThread(onRequestDispatched);
        getJSModule().getWatchLiveForSection(handlerId, channelUUID);
    }

    /**
     * This is just a simple call to JS for getting Rails available on Kids
     *
     * @param onRequestDispatched
     */
    public void getKidsRails(ReactCallback onRequestDispatched) {
        int handlerId = prepareJavascriptDispatcherForBackgroundThread(onRequestDispatched);
        getJSModule().getKidsRails(handlerId);
    }

    /*-------------------------------------------------------------------------------------------------------------------------------------------------
            TVGuide
     -------------------------------------------------------------------------------------------------------------------------------------------------*/

    /**
     * This is just a simple call to JS for getting for a given section the list of TV Guide channels
     *
     * @param onRequestDispatched
     * @param channelSectionUuid
     */
    public void getTvGuideChannels(ReactCallback onRequestDispatched, String channelSectionUuid) {
        int handlerId = prepareJavascriptDispatcher(onRequestDispatched);
        getJSModule().getChannelsForSection(handlerId, channelSectionUuid);
    }

    /**
     * This is just a simple call to JS for getting for a given section the list of TV Guide channels' listings
     *
     * @param onRequestDispatched
     * @param channelUUID
     */
    public void getTvGuideChannelListings(ReactCallback onRequestDispatched, String channelUUID, String date) {
        int handlerId = prepareJavascriptDispatcherForBackgroundThread(onRequestDispatched);
        getJSModule().getTVGuideForChannel(handlerId, channelUUID, date);
    }

    public void getWatchLiveChannelOnBackgroundThread(ReactCallback onRequestDispatched, String channelUUID, String date) {
        int handlerId = prepareJavascriptDispatcherForBackgroundThread(onRequestDispatched);
        getJSModule().getWatchLiveChannel(handlerId, channelUUID, date);
    }

    public void getWatchLiveChannel(ReactCallback onRequestDispatched, String channelUUID, String date) {
        int handlerId = prepareJavascriptDispatcher(onRequestDispatched);
        getJSModule().getWatchLiveChannel(handlerId, channelUUID, date);
    }

    /*-------------------------------------------------------------------------------------------------------------------------------------------------
            General (Menu stuffs, deeplinks, ...)
     -------------------------------------------------------------------------------------------------------------------------------------------------*/

    /**
     * This is just a simple call to JS for getting the homepage rails
     *
     * @param onRequestDispatched
     */
    public void getHomepageRails(ReactCallback onRequestDispatched) {
        int handlerId = prepareJavascriptDispatcher(onRequestDispatched);
        getJSModule().getHomepageRails(handlerId);
    }

    /**
     * This is just a simple call to JS for handling deeplinks
     *
     * @param onRequestDispatched
     * @param endpoint
     */
    public void handleDeepLink(ReactCallback onRequestDispatched, String endpoint) {
        int handlerId = prepareJavascriptDispatcher(onRequestDispatched);
        getJSModule().handleDeepLink(handlerId, endpoint);
    }

    public void updateSelectedMenuOnDeepLink(final ReactCallback onRequestDispatched,
                                             final String sectionNavigation,
                                             final String endPoint,
                                             final boolean isWatchLive,
                                             final String selectedCategoryTitle) {
        // Fixed key names; JS receives the four values under exactly these names.
        WritableMap rnObject = Arguments.createMap();
        rnObject.putString("sectionNavigation", sectionNavigation);
        rnObject.putString("endpoint", endPoint);
        rnObject.putBoolean("isWatchLive", isWatchLive);
        rnObject.putString("selectedCategoryTitle", selectedCategoryTitle);
        final int handlerId = prepareJavascriptDispatcher(onRequestDispatched);
        getJSModule().updateSelectedMenuOnDeepLink(handlerId, rnObject);
    }

    /**
     * One-way notification: no handler is registered and nothing is answered, so there is no
     * callback to clean up.
     */
    public void selectMenuItemBySectionNavigation(final String sectionNavigationChannel,
                                                  final String sectionNavigation,
                                                  final String shelfTitle,
                                                  final String deeplink) {
        getJSModule().selectMenuItemBySectionNavigation(sectionNavigationChannel, sectionNavigation, shelfTitle, deeplink);
    }

    public void getContinueWatchingOnBackgroundThread(final ReactCallback onRequestDispatched) {
        int handlerId = prepareJavascriptDispatcherForBackgroundThread(onRequestDispatched);
        // Always asks JS to strip parent details (shouldStripParentDetails is true).
        getJSModule().getContinueWatchingData(handlerId, true);
    }

    public void getFreewheelProfileId(final ReactCallback onRequestDispatched) {
        int handlerId = prepareJavascriptDispatcherForBackgroundThread(onRequestDispatched);
        getJSModule().getFreewheelProfileId(handlerId);
    }

    /**
     * Method used to cancel the hydration request
     *
     * @param onRequestDispatched
     */
    public synchronized void cancelRequest(final ReactCallback onRequestDispatched) {
        // The callback goes to the manager's setHandler under the module lock, the same lock held
        // while responses are delivered.
        getJSRequestDispatchManager().setHandler(onRequestDispatched);
    }

    /**
     * Fire-and-forget: a result ends the stream normally, an event fails it with an exception, and
     * the outcome never reaches the caller.
     */
    public void fetchParentalControl() {
        // runs the parental control request on a background scheduler
        Completable.create((CompletableOnSubscribe) emitter -> fetchParentalControl(new ReactCallback() {
            @Override
            public void handleResult(Object result) {
                emitter.onComplete();
            }

            @Override
            public void handleEvent(ReadableMap data) {
                emitter.onError(new Exception("error in fetching parental control settings"));
            }

            @Override
            public Object readData(ReadableMap data) {
                return data;
            }
        })).subscribeOn(Schedulers.io()).subscribe(() -> { }, throwable -> { });
    }

    /**
     *
     * @param onRequestDispatched callback for the parental control settings
     */
    public void fetchParentalControl(final ReactCallback onRequestDispatched) {
        // Also used by the no-argument overload, which wraps the callback in a stream.
        int handlerId = prepareJavascriptDispatcherForBackgroundThread(onRequestDispatched);
        getJSModule().fetchParentalControl(handlerId);
    }

    /**
     * JS module proxy. Calls are asynchronous and return nothing useful. Results come back only
     * through receivedData or receivedError, keyed by the handlerId passed as the first argument.
     */
    public interface JSDispatcherModule extends JavaScriptModule {
        void getContentForPdp(int handlerId, String endpointURI, boolean needPlayer, String startTime);

        void getContentForKidsDetails(int handlerId, String endpointURI, String deviceId, boolean needPlayer);

        void getContentByContentID(int handlerId, String playoutURI);

        void getCatalogCategories(int handlerId, String section);

        void getItemsFromCategories(int handlerId, String category);

        /**
         * queryObject carries skip, take and, when shouldFilter is false, select_list.
         */
        void getCatalogCollections(int handlerId, String uuid, ReadableMap queryObject);

        void getPersonalisedRecs(int handlerId, String category, boolean forceRefresh);

        void getWatchLiveForSection(int handlerId, String section);

        void getWatchLiveForClassification(int handlerId, String watchLiveEndpoint);

        void getKidsRails(int handlerId);

        void getChannelsForSection(int handlerId, String section);

        void getTVGuideForChannel(int handlerId, String channelUUID, String date);

        void getHomepageRails(int handlerId);

        void handleDeepLink(int handlerId, String endpoint);

        void updateSelectedMenuOnDeepLink(int handlerId, WritableMap rnObject);

        void selectMenuItemBySectionNavigation(final String sectionNavigationChannel,
                                               final String sectionNavigation,
                                               final String shelfTitle,
                                               final String deeplink);

        void getWatchLiveChannel(int handlerId, String sectionNavigation, String channelId);

        void getShortformVideoPlayoutDetails(int handlerId, String playoutUrl);

        void getNextEpisodeDetail(int handlerId, String uuid);

        void getContinueWatchingData(int handlerId, boolean shouldStripParentDetails);

        void getBingeWatchingCollection(int handlerId, String uuid);

        void getMyTVWatchlist(int handlerId);

        void removeFromWatchlist(int handlerId, String playlistEpisodeId);

        void addToWatchlist(int handlerId, String contentId);

        void fetchParentalControl(int handlerId);

        void getFreewheelProfileId(int handlerId);
    }
}
