/*
 * Exposes each backend operation as a method that asks one of the injected Retrofit service
 * interfaces for a new Call, pairs it with the caller's callback in an SpsCallRetrofit, and hands
 * that pair to the shared SpsRequestHandler. The handler then uses the token state to decide
 * whether the pair is sent, queued behind a login, or rejected. Logout takes a separate path
 * through dispatchLogout, and the bookmark list also has a blocking variant that goes through
 * executeSync. The wrapper also serves as a login call creator. createSpsLoginCall only builds the
 * login call and leaves sending it to the handler, which must have a creator registered through
 * setSpsLoginCallCreator before dispatchCall runs, or it throws.
 */
package com.sky.sps.api;

import com.sky.sps.api.auth.SpsLoginRequestPayload;
import com.sky.sps.api.auth.SpsLoginResponsePayload;
import com.sky.sps.api.auth.SpsLogoutResponsePayload;
import com.sky.sps.api.auth.SpsParentalControlResponsePayload;
import com.sky.sps.api.auth.SpsUserDetailsResponsePayload;
import com.sky.sps.api.bookmarking.SpsCreateBookmarkRequestPayload;
import com.sky.sps.api.bookmarking.SpsCreateBookmarkResponsePayload;
import com.sky.sps.api.bookmarking.SpsGetAllBookmarksResponsePayload;
import com.sky.sps.api.bookmarking.SpsGetBookmarkResponsePayload;
import com.sky.sps.api.common.payload.SpsBaseProtectionPayload;
import com.sky.sps.api.downloads.SpsDownloadStatus;
import com.sky.sps.api.downloads.batch.SpsBatchUpdateDLRequestPayload;
import com.sky.sps.api.downloads.batch.SpsBatchUpdateDLResponsePayload;
import com.sky.sps.api.downloads.cancel.SpsCancelDLRequestPayload;
import com.sky.sps.api.downloads.cancel.SpsCancelDLResponsePayload;
import com.sky.sps.api.downloads.delete.SpsDeleteDLResponsePayload;
import com.sky.sps.api.downloads.finalise.SpsFinaliseDLRequestPayload;
import com.sky.sps.api.downloads.finalise.SpsFinaliseDLResponsePayload;
import com.sky.sps.api.downloads.get.SpsGetDLResponsePayload;
import com.sky.sps.api.downloads.init.SpsInitDLRequestPayload;
import com.sky.sps.api.downloads.init.SpsInitDLResponsePayload;
import com.sky.sps.api.heartbeat.SpsHeartbeatStartRequestPayload;
import com.sky.sps.api.heartbeat.SpsHeartbeatStartResponsePayload;
import com.sky.sps.api.heartbeat.SpsHeartbeatStopRequestPayload;
import com.sky.sps.api.heartbeat.SpsHeartbeatStopResponsePayload;
import com.sky.sps.api.play.event.SpsEventRequestPayload;
import com.sky.sps.api.play.event.SpsEventResponsePayload;
import com.sky.sps.api.play.live.SpsPlayLiveRequestPayload;
import com.sky.sps.api.play.live.SpsPlayLiveResponsePayload;
import com.sky.sps.api.play.payload.SpsProtectionType;
import com.sky.sps.api.play.vod.SpsPlayVodRequestPayload;
import com.sky.sps.api.play.vod.SpsPlayVodResponsePayload;
import com.sky.sps.api.recentlywatched.SpsRecentlyWatchedResponsePayload;
import com.sky.sps.api.registerdevice.SpsRegisterDeviceRequestPayload;
import com.sky.sps.api.registerdevice.SpsRegisterDeviceResponsePayload;
import com.sky.sps.client.SpsCallback;
import com.sky.sps.network.callback.SpsLoginCallback;
import com.sky.sps.network.service.AuthService;
import com.sky.sps.network.service.BookmarkingService;
import com.sky.sps.network.service.DownloadService;
import com.sky.sps.network.service.HeartbeatService;
import com.sky.sps.network.service.PlayService;
import com.sky.sps.network.service.RecentlyWatchedService;
import com.sky.sps.network.service.RegisterDeviceService;

/**
 * The class is a wrapper module to provide access to all network api services.
 * <p>
 * Every call is handed to the {@link SpsRequestHandler}, which checks the state of the OTT token
 * before the request is forwarded to the network layer.
 */
public class SpsNetworkWrapper implements SpsLoginCallCreator {
    /**
     * Every method routes through this one handler, so token checks, queuing and login are decided
     * in one place rather than per service.
     */
    private final SpsRequestHandler requestHandler;
    private final AuthService authService;
    private final BookmarkingService bookmarkingService;
    /**
     * Used only for getAllBookmarks and getAllBookmarksSync. Single-bookmark get and create go
     * through bookmarkingService instead.
     */
    private final BookmarkingService bookmarkingListService;
    private final RecentlyWatchedService recentlyWatchedService;
    private final DownloadService downloadService;
    private final HeartbeatService heartbeatService;
    private final RegisterDeviceService registerDeviceService;
    private final PlayService playService;

    public SpsNetworkWrapper(
            SpsRequestHandler requestHandler,
            AuthService authService,
            BookmarkingService bookmarkingService,
            BookmarkingService bookmarkingListService,
            RecentlyWatchedService recentlyWatchedService,
            DownloadService downloadService,
            HeartbeatService heartbeatService,
            RegisterDeviceService registerDeviceService,
            PlayService playService) {
        this.requestHandler = requestHandler;
        this.authService = authService;
        this.bookmarkingService = bookmarkingService;
        this.bookmarkingListService = bookmarkingListService;
        this.recentlyWatchedService = recentlyWatchedService;
        this.downloadService = downloadService;
        this.heartbeatService = heartbeatService;
        this.registerDeviceService = registerDeviceService;
        this.playService = playService;
    }

    public void logout(SpsCallback<SpsLogoutResponsePayload> callback) {
        // dispatchLogout forwards the call only when the token state is OK. In any other state
        // nothing is sent, no login is started, and the callback is never invoked.
        requestHandler.dispatchLogout(new SpsCallRetrofit<>(authService.logout(), callback));
    }

    public void getLiveToken(
            boolean revision,
            boolean refresh,
            SpsPlayLiveRequestPayload payload,
            SpsCallback<SpsPlayLiveResponsePayload> callback) {
        // The revision and refresh flags go straight to the service. Because this uses
        // dispatchCall, with no OTT token the call is queued and sent only after the handler's
        // login succeeds, or it receives the login error.
        requestHandler.dispatchCall(new SpsCallRetrofit<>(playService.getLiveToken(revision, refresh, payload), callback));
    }

    public void getVodToken(
            boolean revision,
            boolean refresh,
            SpsPlayVodRequestPayload payload,
            SpsCallback<SpsPlayVodResponsePayload> callback) {
        requestHandler.dispatchCall(new SpsCallRetrofit<>(playService.getVodToken(revision, refresh, payload), callback));
    }

    public void getEventToken(
            boolean refresh,
            SpsEventRequestPayload payload,
            SpsCallback<SpsEventResponsePayload> callback) {
        // Like the live and VOD variants, except that no revision flag is passed.
        requestHandler.dispatchCall(new SpsCallRetrofit<>(playService.getEventToken(refresh, payload), callback));
    }

    public void initDownload(SpsInitDLRequestPayload payload, SpsCallback<SpsInitDLResponsePayload> callback) {
        // A fresh Retrofit Call is built on each invocation. The orchestrator sends a clone of it,
        // so the same pair can be resent after a queue or token-expiry retry.
        requestHandler.dispatchCall(new SpsCallRetrofit<>(downloadService.initDownload(payload), callback));
    }

    public void registerDevice(
            SpsRegisterDeviceRequestPayload payload,
            SpsCallback<SpsRegisterDeviceResponsePayload> callback) {
        requestHandler.dispatchCall(new SpsCallRetrofit<>(registerDeviceService.registerDevice(payload), callback));
    }

    public void startHeartbeat(
            String token,
            boolean revision,
            SpsHeartbeatStartRequestPayload payload,
            SpsCallback<SpsHeartbeatStartResponsePayload> callback) {
        // The token string is forwarded to the service untouched. It is separate from the OTT
        // token that the handler checks before sending.
        requestHandler.dispatchCall(new SpsCallRetrofit<>(heartbeatService.startHeartbeat(token, revision, payload), callback));
    }

    public void stopHeartbeat(
            String token,
            boolean revision,
            SpsHeartbeatStopRequestPayload payload,
            SpsCallback<SpsHeartbeatStopResponsePayload> callback) {
        requestHandler.dispatchCall(new SpsCallRetrofit<>(heartbeatService.stopHeartbeat(token, revision, payload), callback));
    }

    public void notifyFinalisedDownload(
            String downloadId,
            SpsFinaliseDLRequestPayload payload,
            SpsCallback<SpsFinaliseDLResponsePayload> callback) {
        // The download id and the payload are both passed to the service; the wrapper does not
        // validate either.
        requestHandler.dispatchCall(new SpsCallRetrofit<>(downloadService.notifyFinalisedDownload(downloadId,
                payload), callback));
    }

    public void notifyCanceledDownload(
            String downloadId,
            SpsCancelDLRequestPayload payload,
            SpsCallback<SpsCancelDLResponsePayload> callback) {
        requestHandler.dispatchCall(new SpsCallRetrofit<>(downloadService.notifyCanceledDownload(downloadId, payload), callback));
    }

    public void notifyDeletedDownload(String downloadId, SpsCallback<SpsDeleteDLResponsePayload> callback) {
        // No request body is sent; only the download id identifies the download.
        requestHandler.dispatchCall(new SpsCallRetrofit<>(downloadService.notifyDeletedDownload(downloadId), callback));
    }

    public void batchUpdateDownloads(
            SpsBatchUpdateDLRequestPayload payload,
            SpsCallback<SpsBatchUpdateDLResponsePayload> callback) {
        requestHandler.dispatchCall(new SpsCallRetrofit<>(downloadService.batchUpdateDownloads(payload), callback));
    }

    public void getInitDownloadToken(SpsProtectionType protectionType,
            SpsCallback<SpsBaseProtectionPayload> callback) {
        // The protection type selects which token is requested; the response is typed as the base
        // protection payload.
        requestHandler.dispatchCall(new SpsCallRetrofit<>(downloadService.getInitDownloadToken(protectionType), callback));
    }

    public void getDownloads(SpsDownloadStatus status, Integer quality,
            SpsCallback<SpsGetDLResponsePayload> callback) {
        // Both filters are forwarded as given; quality is a boxed Integer, so the caller may pass
        // null.
        requestHandler.dispatchCall(new SpsCallRetrofit<>(downloadService.getDownloads(status, quality), callback));
    }

    public void getParentalControl(SpsCallback<SpsParentalControlResponsePayload> callback) {
        requestHandler.dispatchCall(new SpsCallRetrofit<>(authService.getParentalControl(), callback));
    }

    public void getUserDetails(SpsCallback<SpsUserDetailsResponsePayload> callback) {
        requestHandler.dispatchCall(new SpsCallRetrofit<>(authService.getUserDetails(), callback));
    }

    /**
     * The parameter order differs from the other methods here: the callback comes first and the
     * limit last.
     */
    public void getRecentlyWatched(SpsCallback<SpsRecentlyWatchedResponsePayload> callback, Integer limit) {
        requestHandler.dispatchCall(new SpsCallRetrofit<>(recentlyWatchedService.getRecentlyWatched(limit), callback));
    }

    public void getAllBookmarks(Integer limit, Integer offset, Long lastWatched,
            SpsCallback<SpsGetAllBookmarksResponsePayload> callback) {
        // This method takes limit before offset, but the service is called with offset first.
        // Callers must use the wrapper's order.
        requestHandler.dispatchCall(new SpsCallRetrofit<>(bookmarkingListService.getAllBookmarks(offset, limit, lastWatched),
                callback));
    }

    /**
     * Blocks the calling thread and returns the body directly, so no callback is attached. It
     * throws IllegalStateException if the token state is not OK, because the sync path never
     * queues or logs in. It also throws if the request fails with an IOException, or if the
     * response is not successful, in which case the error body text becomes the message.
     */
    public SpsGetAllBookmarksResponsePayload getAllBookmarksSync(Integer limit, Integer offset, Long lastWatched) {
        return requestHandler.executeSync(new SpsCallRetrofit<>(bookmarkingListService.getAllBookmarks(offset, limit,
                lastWatched), null));
    }

    public void getBookmark(
            String assetId,
            SpsCallback<SpsGetBookmarkResponsePayload> callback) {
        // The asset id selects which bookmark is fetched.
        requestHandler.dispatchCall(new SpsCallRetrofit<>(bookmarkingService.getBookmark(assetId), callback));
    }

    public void createBookmark(
            String assetId,
            SpsCreateBookmarkRequestPayload payload,
            SpsCallback<SpsCreateBookmarkResponsePayload> callback) {
        // The asset id and the payload are forwarded together to the service.
        requestHandler.dispatchCall(new SpsCallRetrofit<>(bookmarkingService.createBookmark(assetId, payload), callback));
    }

    /**
     * Only builds the login call. The handler creates it when the token state is NO_OTT_TOKEN,
     * supplying an SpsLoginCallback wrapped around itself, and starts it through the orchestrator.
     */
    @Override
    public SpsCall<SpsLoginResponsePayload, ?> createSpsLoginCall(
            SpsLoginRequestPayload payload,
            SpsLoginCallback callback) {
        return new SpsCallRetrofit<>(authService.login(payload), callback);
    }

}
