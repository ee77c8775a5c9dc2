package com.sky.sps.client;

import com.sky.sps.api.auth.SpsParentalControlResponsePayload;
import com.sky.sps.api.auth.SpsUserDetailsResponsePayload;
import com.sky.sps.api.bookmarking.SpsCreateBookmarkResponsePayload;
import com.sky.sps.api.bookmarking.SpsGetAllBookmarksResponsePayload;
import com.sky.sps.api.bookmarking.SpsGetBookmarkResponsePayload;
import com.sky.sps.api.common.payload.SpsBaseProtectionPayload;
import com.sky.sps.api.downloads.SpsDownloadStatus;
import com.sky.sps.api.downloads.batch.SpsBatchUpdateDLResponsePayload;
import com.sky.sps.api.downloads.cancel.SpsCancelDLResponsePayload;
import com.sky.sps.api.downloads.delete.SpsDeleteDLResponsePayload;
import com.sky.sps.api.downloads.finalise.SpsFinaliseDLResponsePayload;
import com.sky.sps.api.downloads.get.SpsGetDLResponsePayload;
import com.sky.sps.api.downloads.init.SpsInitDLResponsePayload;
import com.sky.sps.api.heartbeat.SpsHeartbeatStartResponsePayload;
import com.sky.sps.api.heartbeat.SpsHeartbeatStopResponsePayload;
import com.sky.sps.api.heartbeat.SpsStreamPositionReader;
import com.sky.sps.api.play.event.SpsEventResponsePayload;
import com.sky.sps.api.play.live.SpsPlayLiveResponsePayload;
import com.sky.sps.api.play.payload.SpsBasePlayEvents;
import com.sky.sps.api.play.payload.SpsPassDetails;
import com.sky.sps.api.play.payload.SpsProtectionType;
import com.sky.sps.api.play.vod.SpsPlayVodResponsePayload;
import com.sky.sps.api.recentlywatched.SpsRecentlyWatchedResponsePayload;
import com.sky.sps.api.registerdevice.SpsRegisterDeviceResponsePayload;

import java.util.List;

/**
 * Entry point of the SPS library. Methods taking an SpsCallback deliver their result through it,
 * while getAllBookmarksSync, the PIN checks and the token checks return directly. Overloads that
 * add a List<String> differ from the shorter form only by that list. adsRequested, positionMs,
 * page and offset are boxed types, so null can be passed.
 */
public interface SpsLibraryApi {

    /**
     * Request a logout of the current user.
     */
    void requestLogout();

    /**
     * Call this to persist sign-in on next restart, using implicit OAuth.
     *
     * @param token String OAuth token
     */
    void enableSingleSignIn(String token);

    /**
     * Call this to save the OAuth token to access the VOD token
     *
     * @param token String OAuth token
     */
    void saveWebOAuthToken(final String token);

    /**
     * To get the web oauth token set from single signin.
     *
     * @return oauth token string.
     */
    String getWebOAuthToken();

    /**
     * Sets the parameters for use in the library.
     *
     * @param clientParams {@link ClientParams} instance
     */
    void setClientParams(final ClientParams clientParams);

    /**
     * Sets the DRM household id.
     *
     * @param drmHouseholdId the DRM household id
     */
    void setDrmHouseholdId(String drmHouseholdId);

    /**
     * Gets the {@link OptionalParams} instance used in the API.
     *
     * @return {@link OptionalParams} instance.
     */
    OptionalParams getOptionalParams();

    // Play API methods

    /**
     * Get a VoD Token
     *
     * @param contentId Video identifier
     * @param providerVariantId provider and variant id
     * @param adsRequested ads requested
     * @param callback {@link SpsCallback} instance
     *
     */
    void getVodToken(String contentId, String providerVariantId, Boolean adsRequested,
            SpsCallback<SpsPlayVodResponsePayload> callback);

    /**
     * Get a VoD token with extra event reporting params added to aid Quality of Service analysis
     *
     * @param contentId Content identifier
     * @param providerVariantId provider and variant id
     * @param adsRequested ads requested
     * @param extraEvents extra events
     * @param callback {@link SpsCallback} instance
     *
     */
    void getVodToken(String contentId, String providerVariantId, Boolean adsRequested, List<String> extraEvents,
            SpsCallback<SpsPlayVodResponsePayload> callback);

    /**
     * Get a VoD Token (PIN override)
     *
     * @param contentId Content identifier
     * @param adsRequested ads requested
     * @param callback {@link SpsCallback} instance
     */
    void getVodTokenWithPinOverride(String contentId, Boolean adsRequested, SpsCallback<SpsPlayVodResponsePayload> callback);

    /**
     * Get a VOD token (PIN override) with extra event reporting params added to aid Quality of Service analysis
     *
     * @param contentId Content identifier
     * @param adsRequested ads requested
     * @param extraEvents extra events
     * @param callback {@link SpsCallback} instance
     */
    void getVodTokenWithPinOverride(String contentId, Boolean adsRequested, List<String> extraEvents, SpsCallback<SpsPlayVodResponsePayload> callback);

    /**
     * Get a VoD Token with a provider variant id
     *
     * @param contentId Content identifier
     * @param sessionManagerId the session manager id
     * @param providerVariantId provider and variant id
     * @param adsRequested ads requested
     * @param callback {@link SpsCallback} instance
     */
    void getVodTokenWithProviderVariantId(String contentId, String sessionManagerId, String providerVariantId, Boolean adsRequested,
            SpsCallback<SpsPlayVodResponsePayload> callback);

    /**
     * Get a VoD Token with a provider variant id with extra event reporting params added to aid Quality of Service
     * analysis
     *
     * @param contentId Content identifier
     * @param sessionManagerId the session manager id
     * @param providerVariantId provider and variant id
     * @param adsRequested ads requested
     * @param extraEvents extra events
     * @param callback {@link SpsCallback} instance
     */
    void getVodTokenWithProviderVariantId(String contentId, String sessionManagerId, String providerVariantId, Boolean adsRequested,
            List<String> extraEvents, SpsCallback<SpsPlayVodResponsePayload> callback);

    /**
     * Get a VoD Token (PIN override) with a provider variant id
     *
     * @param contentId Content identifier
     * @param providerVariantId provider and variant id
     * @param adsRequested ads requested
     * @param callback {@link SpsCallback} instance
     */
    void getVodTokenWithPinOverrideAndProviderVariantId(String contentId, String providerVariantId, Boolean adsRequested,
            SpsCallback<SpsPlayVodResponsePayload> callback);

    /**
     * Get a VoD Token (PIN override) with an extra provider variant id and extra event reporting params added to  aid Quality of Service analysis
     *
     * @param contentId Content identifier
     * @param providerVariantId provider and variant id
     * @param adsRequested ads requested
     * @param extraEvents extra events
     * @param callback {@link SpsCallback} instance
     */
    void getVodTokenWithPinOverrideAndProviderVariantId(String contentId, String providerVariantId, Boolean adsRequested,
            List<String> extraEvents, SpsCallback<SpsPlayVodResponsePayload> callback);

    /**
     * Get a VoD Token with Pass details
     *
     * @param contentId Content identifier
     * @param providerVariantId the provider variant identifier
     * @param passDetails Pass details
     * @param adsRequested ads requested
     * @param callback {@link SpsCallback} instance
     */
    void getVodTokenWithPassDetails(String contentId, String providerVariantId, SpsPassDetails passDetails, Boolean adsRequested,
            SpsCallback<SpsPlayVodResponsePayload> callback);

    /**
     * Get a VoD Token with Pass details and Provider variant ID
     * @param contentId the content ID
     * @param passDetails the pass details
     * @param providerVariantId the provider variant ID
     * @param deviceId the device ID
     * @param adsRequested ads requested
     * @param callback the callback
     */
    void getVodTokenWithPassDetailsWithProviderVariantId(String contentId, SpsPassDetails passDetails, String providerVariantId, String deviceId,
            Boolean adsRequested, SpsCallback<SpsPlayVodResponsePayload> callback);

    /**
     * Get a Live View Token
     *
     * @param channelId Verbose channel id
     * @param providerVariantId the provider variant id
     * @param adsRequested ads requested
     * @param callback {@link SpsCallback} instance
     */
    void getLiveToken(String channelId, String providerVariantId, Boolean adsRequested,
            SpsCallback<SpsPlayLiveResponsePayload> callback);

    /**
     * Get a Live View Token with extra params
     *
     * @param channelId Verbose channel id
     * @param providerVariantId the provider variant id
     * @param adsRequested ads requested
     * @param extra the extra list
     * @param callback {@link SpsCallback} instance
     */
    void getLiveToken(String channelId, String providerVariantId, Boolean adsRequested, List<String> extra,
            SpsCallback<SpsPlayLiveResponsePayload> callback);

    /**
     * Get a Live View Token (PIN override)
     *
     * @param channelId Verbose channel id
     * @param adsRequested ads requested
     * @param callback {@link SpsCallback} instance
     */
    void getLiveTokenWithPinOverride(String channelId, Boolean adsRequested, SpsCallback<SpsPlayLiveResponsePayload> callback);

    /**
     * Get a Live View Token (PIN override) with extra params
     *
     * @param channelId Verbose channel id
     * @param adsRequested ads requested
     * @param extra the extra list
     * @param callback {@link SpsCallback} instance
     */
    void getLiveTokenWithPinOverride(String channelId, Boolean adsRequested,
            List<String> extra, SpsCallback<SpsPlayLiveResponsePayload> callback);

    /**
     * Get a Live View Token for Restart
     *
     * @param channelId Verbose channel id
     * @param startTime Start time for asset recording
     * @param providerVariantId the provider variant id
     * @param adsRequested ads requested
     * @param callback {@link SpsCallback} instance
     */
    void getLiveTokenForRestart(String channelId, String startTime, String providerVariantId, Boolean adsRequested,
            SpsCallback<SpsPlayLiveResponsePayload> callback);

    /**
     * Get a Live View Token for Restart with extra params
     *
     * @param channelId Verbose channel id
     * @param startTime Start time for asset recording
     * @param providerVariantId the provider variant id
     * @param adsRequested ads requested
     * @param extra the extra list
     * @param callback {@link SpsCallback} instance
     */
    void getLiveTokenForRestart(String channelId, String startTime, String providerVariantId, Boolean adsRequested,
            List<String> extra, SpsCallback<SpsPlayLiveResponsePayload> callback);

    /**
     * Get a Live View Token for Restart (PIN override)
     *
     * @param channelId Verbose channel id
     * @param startTime Start time for asset recording
     * @param adsRequested ads requested
     * @param callback {@link SpsCallback} instance
     */
    void getLiveTokenForRestartWithPinOverride(String channelId, String startTime, Boolean adsRequested,
            SpsCallback<SpsPlayLiveResponsePayload> callback);

    /**
     * Get a Live View Token for Restart (PIN override) with extra params
     *
     * @param channelId Verbose channel id
     * @param startTime Start time for asset recording
     * @param adsRequested ads requested
     * @param extra the extra list
     * @param callback {@link SpsCallback} instance
     */
    void getLiveTokenForRestartWithPinOverride(String channelId, String startTime, Boolean adsRequested,
            List<String> extra, SpsCallback<SpsPlayLiveResponsePayload> callback);

    /**
     * Get a Live View token with pass details
     *
     * @param channelId Verbose channel id
     * @param providerVariantId the provider variant id
     * @param passDetails Pass details
     * @param adsRequested ads requested
     * @param callback {@link SpsCallback} instance
     */
    void getLiveTokenWithPassDetails(String channelId, String providerVariantId, SpsPassDetails passDetails, Boolean adsRequested,
            SpsCallback<SpsPlayLiveResponsePayload> callback);

    /**
     * Get a Live View token with pass details with extra params
     *
     * @param channelId Verbose channel id
     * @param providerVariantId the provider variant id
     * @param passDetails Pass details
     * @param adsRequested ads requested
     * @param extra the extra list
     * @param callback {@link SpsCallback} instance
     */
    void getLiveTokenWithPassDetails(String channelId, String providerVariantId, SpsPassDetails passDetails, Boolean adsRequested,
            List<String> extra, SpsCallback<SpsPlayLiveResponsePayload> callback);

    /**
     * Get a Live View Token with pass details (PIN override)
     *
     * @param channelId Verbose channel id
     * @param passDetails Pass details
     * @param adsRequested ads requested
     * @param callback {@link SpsCallback} instance
     */
    void getLiveTokenWithPassDetailsWithPinOverride(String channelId, SpsPassDetails passDetails, Boolean adsRequested,
            SpsCallback<SpsPlayLiveResponsePayload> callback);

    /**
     * Get a Live View Token with pass details (PIN override) with extra params
     *
     * @param channelId Verbose channel id
     * @param passDetails Pass details
     * @param adsRequested ads requested
     * @param extra the extra list
     * @param callback {@link SpsCallback} instance
     */
    void getLiveTokenWithPassDetailsWithPinOverride(String channelId, SpsPassDetails passDetails, Boolean adsRequested,
            List<String> extra, SpsCallback<SpsPlayLiveResponsePayload> callback);

    /**
     * Get an Event Token
     *
     * @param contentId The event content identifier.
     * @param providerVariantId The provider variant id
     * @param adsRequested ads requested
     * @param callback {@link SpsCallback} instance
     */
    void getEventToken(String contentId, String providerVariantId, Boolean adsRequested,
            SpsCallback<SpsEventResponsePayload> callback);

    /**
     * Get an Event Token with PIN Override
     *
     * @param contentId The event content identifier.
     * @param adsRequested ads requested
     * @param callback {@link SpsCallback} instance
     */
    void getEventTokenWithPinOverride(String contentId, Boolean adsRequested, SpsCallback<SpsEventResponsePayload> callback);

    /**
     * Get an Event Token with PIN Override and a provider variant id
     *
     * @param contentId The event content identifier.
     * @param providerVariantId The provider variant id
     * @param adsRequested ads requested
     * @param callback {@link SpsCallback} instance
     */
    void getEventTokenWithPinOverrideAndProviderVariantId(String contentId, String providerVariantId, Boolean adsRequested,
            SpsCallback<SpsEventResponsePayload> callback);

    /**
     * Get an Event Token with a provider variant id
     *
     * @param contentId The event content identifier.
     * @param sessionManagerId the session manager id
     * @param providerVariantId The provider variant id
     * @param adsRequested ads requested
     * @param callback {@link SpsCallback} instance
     */
    void getEventTokenWithProviderVariantId(String contentId, String sessionManagerId, String providerVariantId, Boolean adsRequested,
            SpsCallback<SpsEventResponsePayload> callback);

    // Heartbeat methods

    /**
     * Sends a heartbeat event. It is up to the application to decide when to send heartbeat events.
     *
     * @param assetId The content identifier
     * @param positionMs The playback position in milliseconds
     * @param callback {@link SpsCallback} instance
     */
    void doHeartbeat(String assetId, Long positionMs, SpsCallback<SpsHeartbeatStartResponsePayload> callback);

    /**
     * Sends a heartbeat event. It is up to the application to decide when to send heartbeat events.
     *
     * @param assetId The content identifier
     * @param positionMs The playback position in milliseconds
     * @param extra the extra list
     * @param callback {@link SpsCallback} instance
     */
    void doHeartbeat(String assetId, Long positionMs, List<String> extra, SpsCallback<SpsHeartbeatStartResponsePayload> callback);

    /**
     * Sends a heartbeat stop event.
     *
     * @param assetId The content identifier
     * @param positionMs The playback position in milliseconds
     * @param callback {@link SpsCallback} instance
     */
    void doHeartbeatStop(String assetId, Long positionMs, SpsCallback<SpsHeartbeatStopResponsePayload> callback);

    /**
     * Sends a heartbeat stop event.
     *
     * @param assetId The content identifier
     * @param positionMs The playback position in milliseconds
     * @param extra the extra list
     * @param callback {@link SpsCallback} instance
     */
    void doHeartbeatStop(String assetId, Long positionMs, List<String> extra, SpsCallback<SpsHeartbeatStopResponsePayload> callback);

    /**
     * Schedules heartbeat events until {@link #stopHeartbeatProcess()} is called.
     * This call requires {@link SpsStreamPositionReader} to provide the content id and player position.
     *
     * @param eventsPayload event payload containing heartbeat information.
     * @param streamPositionReader Interface implementation to get the current play back position.
     * @param spsHeartbeatCallback interface implementation that lets the caller know on how SPS library gets on with heartbeat calls.
     */
    void scheduleHeartbeatProcess(SpsBasePlayEvents eventsPayload, SpsStreamPositionReader streamPositionReader,
            SpsHeartbeatCallback spsHeartbeatCallback);

    /**
     * Schedules heartbeat events until {@link #stopHeartbeatProcess()} is called.
     * This call requires {@link SpsStreamPositionReader} to provide the content id and player position.
     *
     * @param eventsPayload event payload containing heartbeat information.
     * @param streamPositionReader Interface implementation to get the current play back position.
     * @param extra the extra list
     * @param spsHeartbeatCallback interface implementation that lets the caller know on how SPS library gets on with heartbeat calls.
     */
    void scheduleHeartbeatProcess(SpsBasePlayEvents eventsPayload, SpsStreamPositionReader streamPositionReader,
            List<String> extra, SpsHeartbeatCallback spsHeartbeatCallback);

    /**
     * Stops the scheduled heartbeat process.
     */
    void stopHeartbeatProcess();

    // User Details Method

    /**
     * Get the user details.
     *
     * @param callback {@link SpsCallback} instance
     */
    void getUserDetails(SpsCallback<SpsUserDetailsResponsePayload> callback);

    // Parental Control Method

    /**
     * Call this to fetch parental control info from server.
     *
     * @param callback {@link SpsCallback} instance
     */
    void updateParentalControlInfo(SpsCallback<SpsParentalControlResponsePayload> callback);

    /**
     * Check if asset requires a PIN.
     *
     * @param contentId the contentId that is asking for resolution.
     * @return true if a PIN is required.
     */
    boolean isPinRequired(String contentId);

    /**
     * Check if PIN has been set.
     *
     * @return true if PIN is set.
     */
    boolean isPinSetUp();

    /**
     * Validate if the given value matches stored PIN.
     *
     * @param pinValue the pin value provided by the user
     * @return true if the supplied PIN matches the stored one, otherwise false
     */
    boolean validatePin(String pinValue);

    //region Downloads endpoints

    /**
     * Get download initialisation token
     *
     * @param protectionType the SpsProtectionType of the token
     * @param callback {@link SpsCallback} instance
     */
    void getDownloadInitToken(SpsProtectionType protectionType, SpsCallback<SpsBaseProtectionPayload> callback);

    /**
     * Get a download request token
     *
     * @param assetId Asset identifier
     * @param callback {@link SpsCallback} instance
     */
    void getDownloadToken(String assetId, SpsCallback<SpsInitDLResponsePayload> callback);

    /**
     * Get a list of stored downloads
     *
     * @param state download status to query
     * @param page page number to query
     * @param callback {@link SpsCallback} instance
     */
    void getDownloads(SpsDownloadStatus state, Integer page, SpsCallback<SpsGetDLResponsePayload> callback);

    /**
     * Notify the server the download is cancelled
     *
     * @param assetId Asset identifier
     * @param callback {@link SpsCallback} instance
     */
    void notifyDownloadCancelled(String assetId, SpsCallback<SpsCancelDLResponsePayload> callback);

    /**
     * Notify the server the download is deleted
     *
     * @param assetId Asset identifier
     * @param callback {@link SpsCallback} instance
     */
    void notifyDownloadDeleted(String assetId, SpsCallback<SpsDeleteDLResponsePayload> callback);

    /**
     * Notify the server the download is finalised
     *
     * @param assetId Asset identifier
     * @param callback {@link SpsCallback} instance
     */
    void notifyDownloadFinalised(String assetId, SpsCallback<SpsFinaliseDLResponsePayload> callback);

    /**
     * Batch update downloads
     *
     * @param assetIds List of assets to be updated
     * @param updateType Update status of the assets
     * @param callback {@link SpsCallback} instance
     */
    void doBatchUpdate(List<String> assetIds, SpsBatchUpdateStatus updateType, SpsCallback<SpsBatchUpdateDLResponsePayload> callback);

    //endregion

    boolean isAuthTokenAvailable();

    /**
     * Pairs with resetOTTToken, which resets the token this reports on.
     */
    boolean isOttTokenAvailable();

    /**
     * Reset the OTT token.
     */
    void resetOTTToken();

    /**
     * Register the device.
     *
     * @param spsCallback callback with response from the device registration operation.
     */
    void registerDevice(SpsCallback<SpsRegisterDeviceResponsePayload> spsCallback);

    /**
     * Retrieve all bookmarks query details.
     *
     * @param page this is the page number that is requested.
     * @param pageSize this is the maximum number of entries to be returned for the page
     * @param lastWritten this is the API last written value
     * @param callback {@link SpsCallback} instance
     */
    void getAllBookmarks(Integer page, Integer pageSize, Long lastWritten, SpsCallback<SpsGetAllBookmarksResponsePayload> callback);

    /**
     * Synchronously retrieve all bookmarks
     * @param page this is the page number that is requested.
     * @param pageSize this is the maximum number of entries to be returned for the page
     * @param lastWritten this is the API last written value
     * @return all the bookmarks
     */
    SpsGetAllBookmarksResponsePayload getAllBookmarksSync(Integer page, Integer pageSize, Long lastWritten);

    /**
     * API to get the bookmark for the content asset identified by assetId
     * @param assetId this is the is the asset identifier
     * @param getBookmarkCallback {@link SpsCallback} instance
     */
    void getBookmark(String assetId, SpsCallback<SpsGetBookmarkResponsePayload> getBookmarkCallback);

    /**
     * API to create a bookmark for the content asset identified by assetId
     *
     * @param assetId this is the is the asset identifier
     * @param offset start time at which the asset is last bookmarked to.
     * @param sessionManagerId the session manager id
     * @param createBookmarkCallback callback with response from the create Bookmark operation.
     */
    void createBookmark(String assetId, Integer offset, String sessionManagerId,
            SpsCallback<SpsCreateBookmarkResponsePayload> createBookmarkCallback);

    /**
     * API to create a bookmark for the content asset identified by assetId with custom timestamp
     *
     * @param assetId this is the is the asset identifier
     * @param offset start time at which the asset is last bookmarked to.
     * @param generation Timestamp to override
     * @param sessionManagerId the session manager id
     * @param createBookmarkCallback callback with response from the create Bookmark operation.
     */
    void createBookmarkWithTimestampOverride(String assetId, Integer offset, Long generation, String sessionManagerId,
                                             SpsCallback<SpsCreateBookmarkResponsePayload> createBookmarkCallback);

    /**
     * API to get recently watched Item
     *
     * @param getRecentlyWatchedItemsCallback call back with response from the recently watched operation.
     */
    void getRecentlyWatchedItems(SpsCallback<SpsRecentlyWatchedResponsePayload> getRecentlyWatchedItemsCallback);

}
