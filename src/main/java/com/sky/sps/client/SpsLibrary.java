/*
 * Serves as the single entry point through which an app asks a backend for playback tokens,
 * heartbeats, download updates, bookmarks, auth tokens and PIN checks. init builds one shared
 * instance from InitParams, wiring the vault, HMAC provider, account and data managers, time
 * source, PIN utilities and device-context helper, but no network objects. setClientReady, through
 * setClientParams, then builds the network stack: network module, request orchestrator, request
 * handler, network wrapper and heartbeat handler. Most public methods build a device description
 * from contextUtils, wrap it in a request payload and hand it with the caller's callback to
 * networkWrapper, so setClientParams must run before them. Overloads that take a categories list
 * reduce it to a COPPA flag through isCoppaListed, and the heartbeat timer lives in one field that
 * scheduleHeartbeat and stopHeartbeatProcess must use in turn.
 */
package com.sky.sps.client;

import android.content.Context;
import android.content.res.Resources;
import android.telephony.TelephonyManager;

import com.sky.blt.BltApi;
import com.sky.blt.TimeSource;
import com.sky.sps.account.AccountManagerKeys;
import com.sky.sps.account.SpsAccountManager;
import com.sky.sps.api.SpsNetworkWrapper;
import com.sky.sps.api.SpsRequestHandler;
import com.sky.sps.api.SpsRequestOrchestrator;
import com.sky.sps.api.SpsTokenStateRepository;
import com.sky.sps.api.auth.SpsParentalControlResponsePayload;
import com.sky.sps.api.auth.SpsUserDetailsResponsePayload;
import com.sky.sps.api.bookmarking.SpsCreateBookmarkRequestPayload;
import com.sky.sps.api.bookmarking.SpsCreateBookmarkResponsePayload;
import com.sky.sps.api.bookmarking.SpsGetAllBookmarksResponsePayload;
import com.sky.sps.api.bookmarking.SpsGetBookmarkResponsePayload;
import com.sky.sps.api.common.SpsCallType;
import com.sky.sps.api.common.payload.SpsBaseProtectionPayload;
import com.sky.sps.api.downloads.SpsDownloadStatus;
import com.sky.sps.api.downloads.batch.SpsBatchUpdateDLRequestPayload;
import com.sky.sps.api.downloads.batch.SpsBatchUpdateDLResponsePayload;
import com.sky.sps.api.downloads.batch.SpsDLBatchItemStatus;
import com.sky.sps.api.downloads.cancel.SpsCancelDLRequestPayload;
import com.sky.sps.api.downloads.cancel.SpsCancelDLResponsePayload;
import com.sky.sps.api.downloads.delete.SpsDeleteDLResponsePayload;
import com.sky.sps.api.downloads.finalise.SpsFinaliseDLRequestPayload;
import com.sky.sps.api.downloads.finalise.SpsFinaliseDLResponsePayload;
import com.sky.sps.api.downloads.get.SpsGetDLResponsePayload;
import com.sky.sps.api.downloads.init.SpsInitDLRequestPayload;
import com.sky.sps.api.downloads.init.SpsInitDLResponsePayload;
import com.sky.sps.api.heartbeat.SpsHeartbeatExistsException;
import com.sky.sps.api.heartbeat.SpsHeartbeatHandler;
import com.sky.sps.api.heartbeat.SpsHeartbeatParams;
import com.sky.sps.api.heartbeat.SpsHeartbeatStartResponsePayload;
import com.sky.sps.api.heartbeat.SpsHeartbeatStopResponsePayload;
import com.sky.sps.api.heartbeat.SpsStreamPositionReader;
import com.sky.sps.api.heartbeat.timer.SpsHeartbeatTimer;
import com.sky.sps.api.play.event.SpsEventRequestPayload;
import com.sky.sps.api.play.event.SpsEventResponsePayload;
import com.sky.sps.api.play.live.SpsPlayLiveRequestPayload;
import com.sky.sps.api.play.live.SpsPlayLiveResponsePayload;
import com.sky.sps.api.play.payload.SpsBasePlayEvents;
import com.sky.sps.api.play.payload.SpsDevice;
import com.sky.sps.api.play.payload.SpsPassDetails;
import com.sky.sps.api.play.payload.SpsProtectionType;
import com.sky.sps.api.play.vod.SpsPlayVodRequestPayload;
import com.sky.sps.api.play.vod.SpsPlayVodResponsePayload;
import com.sky.sps.api.recentlywatched.SpsRecentlyWatchedResponsePayload;
import com.sky.sps.api.registerdevice.SpsRegisterDeviceRequestPayload;
import com.sky.sps.api.registerdevice.SpsRegisterDeviceResponsePayload;
import com.sky.sps.errors.SpsInitException;
import com.sky.sps.hmac.HmacProvider;
import com.sky.sps.network.callback.SpsLogoutCallback;
import com.sky.sps.network.callback.SpsParentalControlCallback;
import com.sky.sps.network.di.SpsNetworkModule;
import com.sky.sps.storage.SpsDataManager;
import com.sky.sps.utils.Base64Utils;
import com.sky.sps.utils.SpsContextUtils;
import com.sky.sps.utils.SpsLocationUtils;
import com.sky.sps.utils.SpsLogDelegate;
import com.sky.sps.utils.SpsLogger;
import com.sky.sps.utils.SpsPinUtils;
import com.sky.sps.utils.TelephonyManagerUtils;
import com.sky.sps.utils.TextUtils;
import com.sky.sps.utils.UtcTimeFormatter;
import com.sky.sps.vault.VaultApi;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds both the process-wide instance and the per-instance collaborators; the instance is
 * replaced on every init call that gets non-null params.
 */
public final class SpsLibrary implements SpsLibraryApi {

    /**
     * Null until init receives non-null params; getApi and setClientReady throw SpsInitException
     * while it is null.
     */
    private static SpsLibrary instance;

    /**
     * Assigned only in setClientParams, so every request method below that goes through
     * networkWrapper relies on that call having run first.
     */
    SpsNetworkWrapper networkWrapper;
    /**
     * Also assigned only in setClientParams; requestLogout uses a null value here as its test that
     * the network stack was never built.
     */
    private SpsRequestHandler requestHandler;
    /**
     * Supplies the client passed to the account manager in the constructor and the app client
     * handed to the network module in setClientParams.
     */
    private HmacProvider hmacProvider;
    /**
     * Backing store shared with the account manager and PIN utilities; this class itself reads and
     * writes only the server URL and silence-timeout keys.
     */
    private VaultApi vault;

    /**
     * Created empty here. The same object is passed to contextUtils and the network module and
     * returned by getOptionalParams. scheduleHeartbeat and registerDevice read its DCM flag on
     * each call, while setClientParams reads the DCM flag and country code once.
     */
    private final OptionalParams optionalParams;
    private final SpsAccountManager accountManager;
    private final SpsDataManager dataManager;
    private final TelephonyManager telephonyManager;
    private final UtcTimeFormatter timeFormatter;
    private final TimeSource timeSource;
    /**
     * Non-null only between a DCM-enabled scheduleHeartbeat and the next stopHeartbeatProcess;
     * while set, a second schedule call throws.
     */
    private SpsHeartbeatTimer heartbeatTimer;
    /**
     * Rebuilt on each setClientParams call; both the timer created in scheduleHeartbeat and the
     * direct doHeartbeat and doHeartbeatStop calls use it.
     */
    private SpsHeartbeatHandler heartbeatHandler;
    private final SpsPinUtils pinUtils;
    private final SpsProvider provider;
    /**
     * The app's cache directory, captured at construction and passed to the network module each
     * time setClientParams runs.
     */
    private File cacheDir;
    private SpsContextUtils contextUtils;

    /**
     * Builds only the local, non-network collaborators. Order matters: timeSource exists before
     * timeFormatter, dataManager before pinUtils, and optionalParams before contextUtils, because
     * each later object is constructed from the earlier one.
     */
    SpsLibrary(InitParams initParams) {
        SpsLogger.LOGGER.log("SpsLibrary initialised.");
        vault = initParams.getVault();
        hmacProvider = initParams.getHmacProvider();
        // The client from the HMAC provider is used only to build the account manager; the network
        // module gets a separate one from resolveAppClient.
        SpsClient client = hmacProvider.getClient();
        optionalParams = new OptionalParams();
        // Reuses the BltApi instance when one is already initialised, so the library shares that
        // clock. Otherwise it creates one from the context and initParams.getUniversalTimeMillis(). Bookmark times and
        // the UTC formatter both come from this source.
        timeSource = BltApi.isInitialized() ? BltApi.requireInstance() :
                BltApi.getOrCreateApi(initParams.getContext(),
                        initParams.getUniversalTimeMillis());
        // The account manager shares the vault, so tokens, device ID and persona ID it stores
        // persist alongside the config written by saveClientConfig.
        accountManager = new SpsAccountManager(vault,
                client);
        // Built from the full InitParams; territory, proposition and device type and platform are
        // later read from it by pinUtils and setClientParams.
        dataManager = new SpsDataManager(initParams);
        timeFormatter = new UtcTimeFormatter(timeSource);
        // The cast follows from the TELEPHONY_SERVICE key. The manager is used only when
        // setClientParams builds the location utilities.
        telephonyManager = ((TelephonyManager) initParams.getContext().getSystemService
                (Context.TELEPHONY_SERVICE));

        // Resources are needed only by the PIN utilities built below.
        Resources res = initParams.getContext()
                .getResources();
        provider = initParams.getProvider();

        // Reads the device type and platform from dataManager, so it depends on dataManager having
        // been built on the line above.
        pinUtils = new SpsPinUtils(vault,
                dataManager.getDeviceType(),
                dataManager.getDevicePlatform(), new SpsLogDelegate(),
                new Base64Utils(), res);

        // Combines the playback capabilities from InitParams with the shared optionalParams; every
        // token request gets its SpsDevice and client description from here.
        contextUtils
                = new SpsContextUtils(
                initParams.getSpsDevicePlaybackCapabilities(),
                optionalParams);

        // Read once here rather than in setClientParams, so the network module can be rebuilt
        // later without the context.
        cacheDir = initParams.getContext().getCacheDir();
    }

    /**
     * Returns the interface type. It throws if init has never run or has only been called with
     * null params.
     */
    public static SpsLibraryApi getApi() {
        if (instance == null) {
            throw new SpsInitException(
                    "SPS Library was not initialized properly");
        }
        return instance;
    }

    /**
     * Each non-null call creates a fresh library and drops the previous one, together with its
     * network stack and any heartbeat timer it held. A null argument is ignored silently and
     * leaves any existing instance in place.
     */
    public static void init(InitParams initParams) {
        SpsLogger.LOGGER.log("init");
        if (initParams != null) {
            instance = new SpsLibrary(initParams);
        }
    }

    /**
     * Static entry point for the second setup step. It requires init to have produced an instance
     * and delegates to setClientParams.
     */
    public static void setClientReady(ClientParams clientParams) {
        SpsLogger.LOGGER.log("setClientReady");
        if (instance == null) {
            throw new SpsInitException("Init must be called before");
        }
        instance.setClientParams(clientParams);
    }

    /**
     * Builds the whole network stack from the current state and replaces requestHandler,
     * networkWrapper and heartbeatHandler each time it runs. A heartbeat timer that is already
     * scheduled keeps the handler it was built with.
     */
    @Override
    public void setClientParams(ClientParams clientParams) {
        SpsLogger.LOGGER.log("setClientParams");
        // The device ID is taken from clientParams.getDeviceId() only when none is stored yet, so a stored
        // ID survives later calls with a different getDeviceId().
        if (TextUtils.isEmpty(accountManager.getDeviceId())) {
            accountManager.setDeviceId(clientParams.getDeviceId());
        }
        // Runs before the network module is built, so dataManager already holds this call's device
        // IDs and server settings, or those restored from the vault, when it is passed in.
        applyClientParams(clientParams);
        // The country code is read from optionalParams at this moment; a later change to it takes
        // effect only on the next setClientParams call.
        SpsLocationUtils spsLocationUtils =
                new SpsLocationUtils(
                        new TelephonyManagerUtils(telephonyManager),
                        optionalParams.getCountryCode());
        // The network module receives the shared managers, time source, provider, app client,
        // cache directory and HMAC provider; the services and parsers below are all taken from
        // this one module.
        SpsNetworkModule networkModule = new SpsNetworkModule(
                spsLocationUtils,
                dataManager,
                accountManager,
                optionalParams,
                timeSource,
                provider,
                resolveAppClient(),
                cacheDir,
                hmacProvider);
        // The token-state repository wraps the same account manager that the request handler also
        // receives directly.
        SpsTokenStateRepository tokenStateRepository = new SpsTokenStateRepository(accountManager);
        // The orchestrator is built from the module's error parser and HTTP utilities, so it
        // shares them with the services the wrapper uses.
        SpsRequestOrchestrator orchestrator = new SpsRequestOrchestrator(
                networkModule.getSpsErrorParser(),
                networkModule.getOkHttpUtils());
        // Every constructor argument here is read once, now, so persona ID, territory, proposition
        // and device IDs stay fixed in this handler until setClientParams runs again. The DRM
        // device ID is clientParams.getDrmDeviceId() when non-null, otherwise the value applyClientParams just
        // stored from clientParams.getDeviceId(). For example, if getDrmDeviceId() is null and getDeviceId() is "X", both the DRM
        // device ID and (on a first run) the device ID become "X".
        requestHandler = new SpsRequestHandler(
                tokenStateRepository,
                accountManager,
                orchestrator,
                provider.getName(),
                dataManager.getTerritory(),
                dataManager.getProposition()
                        .name(),
                accountManager.getPersonaId(),
                dataManager.getDeviceId(),
                clientParams.getDrmDeviceId() != null
                        ? clientParams.getDrmDeviceId()
                        : dataManager
                                .getDrmDeviceId(),
                dataManager.getDeviceInfo()
                        .getType(),
                dataManager.getDeviceInfo()
                        .getPlatform(),
                networkModule
                        .getSpsErrorParser());
        // Each service argument is taken from the same network module, including both the plain
        // and the cached bookmarking services.
        networkWrapper = new SpsNetworkWrapper(requestHandler,
                networkModule.getAuthService(),
                networkModule.getBookmarkingService(),
                networkModule.getBookmarkingServiceWithCache(),
                networkModule.getRecentlyWatchedService(),
                networkModule.getDownloadService(),
                networkModule.getHeartbeatService(),
                networkModule.getRegisterDeviceService(),
                networkModule.getSpsPlayService()
        );
        // The handler and the wrapper refer to each other. The handler is built first, the wrapper
        // is built around it, and then the wrapper is set back on the handler. Moving this line
        // before the wrapper's construction would leave the handler without a login call creator.
        requestHandler.setSpsLoginCallCreator(networkWrapper);
        // The DCM flag is captured here, while scheduleHeartbeat and registerDevice re-read
        // optionalParams on each call, so the two can disagree if the flag changes after
        // setClientParams.
        heartbeatHandler = new SpsHeartbeatHandler(
                optionalParams.isDcmEnabled(),
                networkWrapper,
                networkModule
                        .getSpsErrorParser());
    }

    /**
     * Null or empty device IDs are ignored. Otherwise single sign-in is enabled before the OTT
     * token migration check, so that check runs with single sign-in already on.
     */
    @Override
    public void enableSingleSignIn(String deviceId) {
        if (TextUtils.isNotEmpty(deviceId)) {
            accountManager.enableSingleSignIn(deviceId);
            accountManager.migrateOttTokenIfRequired();
        }
    }

    /**
     * Sets the device ID in dataManager from the account manager, so the value kept by
     * setClientParams wins over getDeviceId(). The DRM device ID, however, is always replaced with getDeviceId().
     */
    private void applyClientParams(ClientParams clientParams) {
        dataManager.setDeviceId(accountManager.getDeviceId());
        dataManager.setDrmDeviceId(clientParams.getDeviceId());
        // When isOfflineMode() is true, the server URL and silence timeout come from the vault, where only an
        // earlier saveClientConfig writes them. Retries and read timeout are not restored on this
        // path.
        if (clientParams.isOfflineMode()) {
            // This path does not call saveClientConfig, so the vault values are read and reapplied
            // without being rewritten.
            loadServerConfig();
        } else {
            // Online starts both apply the settings to dataManager and persist the two values that
            // an offline start can restore.
            saveClientConfig(clientParams);
        }
    }

    /**
     * Reads back what saveClientConfig last wrote. A missing URL is set as null, and a missing
     * timeout becomes 0. For example, a stored "30000" becomes 30000 ms.
     */
    private void loadServerConfig() {
        String serverUrl = vault.readValue(AccountManagerKeys.SERVER_URL);
        String networkTimeout = vault.readValue(AccountManagerKeys.NETWORK_SILENCE_TIMEOUT);
        // A stored value that is not a decimal integer makes Integer.parseInt throw
        // NumberFormatException out of setClientParams.
        int networkSilenceTimeout = (networkTimeout != null) ? Integer.parseInt(networkTimeout) :
                0;
        dataManager.setServerUrl(serverUrl);
        dataManager.setNetworkSilenceTimeoutMillis(networkSilenceTimeout);
    }

    /**
     * Persists only the server URL and the silence timeout. These two values are what
     * loadServerConfig can bring back on a later start where isOfflineMode() is true.
     */
    private void saveClientConfig(ClientParams clientParams) {
        // All four settings go to dataManager for the current session; only the next two lines
        // reach the vault.
        dataManager.setServerUrl(clientParams.getServerUrl());
        dataManager.setNetworkSilenceTimeoutMillis(clientParams.getNetworkSilenceTimeoutMillis());
        dataManager.setNetworkRequestRetries(clientParams.getNetworkRequestRetries());
        dataManager.setReadTimeoutMillis(clientParams.getReadTimeoutMillis());
        // The timeout is stored as its decimal string, so 15000 is written as "15000", which
        // loadServerConfig parses back to 15000.
        vault.writeValue(AccountManagerKeys.SERVER_URL, clientParams.getServerUrl());
        vault.writeValue(AccountManagerKeys.NETWORK_SILENCE_TIMEOUT,
                Integer.toString(clientParams.getNetworkSilenceTimeoutMillis()));
    }

    /**
     * The network module is given the HMAC provider's app client ID, not the client used in the
     * constructor.
     */
    private SpsClient resolveAppClient() {
        return hmacProvider.getAppClientId();
    }

    /**
     * Returns the shared mutable object, so changes made by the caller reach every holder of this
     * reference.
     */
    @Override
    public OptionalParams getOptionalParams() {
        return optionalParams;
    }

    /**
     * Not part of SpsLibraryApi; callers need the concrete SpsLibrary type, which getApi does not
     * expose.
     */
    public SpsAccountManager getSpsAccountManager() {
        return accountManager;
    }

    /**
     * Live token with the caller's provider variant, no PIN override and no COPPA flag.
     */
    @Override
    public void getLiveToken(String pin,
                             String providerVariantId,
                             Boolean hdcpEnabled,
                             SpsCallback<SpsPlayLiveResponsePayload> callback) {
        requestLiveToken(pin, false, providerVariantId, hdcpEnabled, false, callback);
    }

    /**
     * Same as the overload above, except that the COPPA flag comes from the categories list.
     */
    @Override
    public void getLiveToken(String pin,
                             String providerVariantId,
                             Boolean hdcpEnabled,
                             List<String> categories,
                             SpsCallback<SpsPlayLiveResponsePayload> callback) {
        requestLiveToken(pin, false, providerVariantId, hdcpEnabled, isCoppaListed(categories), callback);
    }

    /**
     * PIN-override variants pass null as the provider variant ID and true as the override flag.
     */
    @Override
    public void getLiveTokenWithPinOverride(String pin,
                                            Boolean hdcpEnabled,
                                            SpsCallback<SpsPlayLiveResponsePayload> callback) {
        requestLiveToken(pin, true, null, hdcpEnabled, false, callback);
    }

    @Override
    public void getLiveTokenWithPinOverride(String pin,
                                            Boolean hdcpEnabled,
                                            List<String> categories,
                                            SpsCallback<SpsPlayLiveResponsePayload> callback) {
        requestLiveToken(pin, true, null, hdcpEnabled, isCoppaListed(categories), callback);
    }

    /**
     * Every live helper asks contextUtils for a new LINEAR device per call and sets HDCP on it.
     * hdcpEnabled is a Boolean and may be null; it is passed to the device as it stands.
     */
    private void requestLiveToken(String pin,
                                  boolean pinOverride,
                                  String providerVariantId,
                                  Boolean hdcpEnabled,
                                  boolean coppa,
                                  SpsCallback<SpsPlayLiveResponsePayload> callback) {
        // The log tag is the public method name, so all four public overloads log the same line.
        SpsLogger.LOGGER.log("getLiveToken");
        SpsDevice spsDevice = contextUtils.getDevice(SpsCallType.LINEAR);
        spsDevice.setHdcpEnabled(hdcpEnabled);
        SpsPlayLiveRequestPayload
                spsPlayLiveRequestPayload
                = new SpsPlayLiveRequestPayload(spsDevice, contextUtils.getClient(), pin, providerVariantId);
        // The override and COPPA flags are passed to the wrapper beside the payload, not inside
        // it.
        networkWrapper.getLiveToken(pinOverride, coppa, spsPlayLiveRequestPayload, callback);
    }

    /**
     * startDate is passed as the helper's second argument, which the helper then hands to the
     * payload constructor after the provider variant ID.
     */
    @Override
    public void getLiveTokenForRestart(String pin,
                                       String providerVariantId,
                                       String startDate,
                                       Boolean hdcpEnabled,
                                       SpsCallback<SpsPlayLiveResponsePayload> callback) {
        requestLiveTokenForRestart(pin, startDate, false, providerVariantId, hdcpEnabled, false, callback);
    }

    @Override
    public void getLiveTokenForRestart(String pin,
                                       String providerVariantId,
                                       String startDate,
                                       Boolean hdcpEnabled,
                                       List<String> categories,
                                       SpsCallback<SpsPlayLiveResponsePayload> callback) {
        // The restart variant with categories differs from the one above only in the computed
        // COPPA flag.
        requestLiveTokenForRestart(pin, startDate, false, providerVariantId, hdcpEnabled, isCoppaListed(categories), callback);
    }

    @Override
    public void getLiveTokenForRestartWithPinOverride(String pin,
                                                      String startDate,
                                                      Boolean hdcpEnabled,
                                                      SpsCallback<SpsPlayLiveResponsePayload> callback) {
        // As with the other PIN-override forms, the provider variant ID is null and only the PIN,
        // start date and HDCP flag are given.
        requestLiveTokenForRestart(pin, startDate, true, null, hdcpEnabled, false, callback);
    }

    @Override
    public void getLiveTokenForRestartWithPinOverride(String pin,
                                                      String startDate,
                                                      Boolean hdcpEnabled,
                                                      List<String> categories,
                                                      SpsCallback<SpsPlayLiveResponsePayload> callback) {
        requestLiveTokenForRestart(pin, startDate, true, null, hdcpEnabled, isCoppaListed(categories), callback);
    }

    /**
     * Builds the payload through its five-argument constructor that ends with a String; the
     * pass-details helper below uses the overload ending with SpsPassDetails.
     */
    private void requestLiveTokenForRestart(String pin,
                                            String contentId,
                                            boolean pinOverride,
                                            String providerVariantId,
                                            Boolean hdcpEnabled,
                                            boolean coppa,
                                            SpsCallback<SpsPlayLiveResponsePayload> callback) {
        SpsLogger.LOGGER.log("getLiveTokenForRestart");
        SpsDevice spsDevice = contextUtils.getDevice(SpsCallType.LINEAR);
        spsDevice.setHdcpEnabled(hdcpEnabled);
        // Apart from the extra last argument, the payload is built the same way as in
        // requestLiveToken.
        SpsPlayLiveRequestPayload
                spsPlayLiveRequestPayload
                = new SpsPlayLiveRequestPayload(
                spsDevice, contextUtils.getClient(), pin, providerVariantId,
                contentId);
        networkWrapper.getLiveToken(pinOverride, coppa, spsPlayLiveRequestPayload, callback);
    }

    /**
     * Pass-details live request without PIN override or COPPA; the pass details travel inside the
     * payload.
     */
    @Override
    public void getLiveTokenWithPassDetails(String pin,
                                            String providerVariantId,
                                            SpsPassDetails spsPassDetails,
                                            Boolean hdcpEnabled,
                                            SpsCallback<SpsPlayLiveResponsePayload> callback) {
        requestLiveTokenWithPassDetails(pin, spsPassDetails, false, providerVariantId, hdcpEnabled, false, callback);
    }

    @Override
    public void getLiveTokenWithPassDetails(String pin,
                                            String providerVariantId,
                                            SpsPassDetails spsPassDetails,
                                            Boolean hdcpEnabled,
                                            List<String> categories,
                                            SpsCallback<SpsPlayLiveResponsePayload> callback) {
        // Pass details plus a COPPA flag derived from the categories list.
        requestLiveTokenWithPassDetails(pin, spsPassDetails, false, providerVariantId, hdcpEnabled, isCoppaListed(categories), callback);
    }

    @Override
    public void getLiveTokenWithPassDetailsWithPinOverride(String pin,
                                                           SpsPassDetails spsPassDetails,
                                                           Boolean hdcpEnabled,
                                                           SpsCallback<SpsPlayLiveResponsePayload> callback) {
        // Combines pass details with the PIN override; the provider variant ID is null.
        requestLiveTokenWithPassDetails(pin, spsPassDetails, true, null, hdcpEnabled, false, callback);
    }

    @Override
    public void getLiveTokenWithPassDetailsWithPinOverride(String pin,
                                                           SpsPassDetails spsPassDetails,
                                                           Boolean hdcpEnabled,
                                                           List<String> categories,
                                                           SpsCallback<SpsPlayLiveResponsePayload> callback) {
        requestLiveTokenWithPassDetails(pin, spsPassDetails, true, null, hdcpEnabled, isCoppaListed(categories), callback);
    }

    /**
     * Same device setup as the other live helpers; the pass details are the last payload argument.
     */
    private void requestLiveTokenWithPassDetails(String pin,
                                                 SpsPassDetails spsPassDetails,
                                                 boolean pinOverride,
                                                 String providerVariantId,
                                                 Boolean hdcpEnabled,
                                                 boolean coppa,
                                                 SpsCallback<SpsPlayLiveResponsePayload> callback) {
        SpsLogger.LOGGER.log("getLiveTokenWithPassDetails");
        SpsDevice spsDevice = contextUtils.getDevice(SpsCallType.LINEAR);
        spsDevice.setHdcpEnabled(hdcpEnabled);
        // The pass details are the only part of this payload not given to requestLiveToken.
        SpsPlayLiveRequestPayload
                spsPlayLiveRequestPayload
                = new SpsPlayLiveRequestPayload(
                spsDevice,
                contextUtils.getClient(), pin, providerVariantId,
                spsPassDetails);
        networkWrapper.getLiveToken(pinOverride, coppa, spsPlayLiveRequestPayload, callback);
    }

    /**
     * VOD variants with maxVideoFormat also set the device's maximum video format before building
     * the payload.
     */
    @Override
    public void getVodTokenWithProviderVariantId(String pin,
                                                 String maxVideoFormat,
                                                 String providerVariantId,
                                                 Boolean hdcpEnabled,
                                                 SpsCallback<SpsPlayVodResponsePayload> callback) {
        requestVodTokenWithProviderVariantId(pin, maxVideoFormat, false, providerVariantId,
                hdcpEnabled, false, callback);
    }

    /**
     * The pass-details helper takes no PIN-override flag and sends false at its call to
     * getVodToken.
     */
    @Override
    public void getVodTokenWithPassDetailsWithProviderVariantId(String pin,
                                                                SpsPassDetails spsPassDetails,
                                                                String maxVideoFormat,
                                                                String providerVariantId,
                                                                Boolean hdcpEnabled,
                                                                SpsCallback<SpsPlayVodResponsePayload> callback) {
        requestVodTokenWithPassDetailsAndProviderVariantId(pin, spsPassDetails, maxVideoFormat, providerVariantId, hdcpEnabled, false, callback);
    }

    /**
     * Same as the first getVodTokenWithProviderVariantId, with COPPA taken from the categories
     * list.
     */
    @Override
    public void getVodTokenWithProviderVariantId(String pin,
                                                 String maxVideoFormat,
                                                 String providerVariantId,
                                                 Boolean hdcpEnabled,
                                                 List<String> categories,
                                                 SpsCallback<SpsPlayVodResponsePayload> callback) {
        requestVodTokenWithProviderVariantId(pin, maxVideoFormat, false, providerVariantId,
                hdcpEnabled, isCoppaListed(categories), callback);
    }

    /**
     * Builds a VOD device, sets the maximum video format and HDCP, and passes provider variant ID
     * and PIN in that order to the payload constructor.
     */
    private void requestVodTokenWithProviderVariantId(String pin,
                                                      String maxVideoFormat,
                                                      boolean pinOverride,
                                                      String providerVariantId,
                                                      Boolean hdcpEnabled,
                                                      boolean coppa,
                                                      SpsCallback<SpsPlayVodResponsePayload> callback) {
        SpsLogger.LOGGER.log("getVodTokenWithProviderVariantId");
        SpsDevice spsDevice = contextUtils.getDevice(SpsCallType.VOD);
        spsDevice.setMaxVideoFormat(maxVideoFormat);
        spsDevice.setHdcpEnabled(hdcpEnabled);
        // The argument order, with pin last, selects this constructor overload; requestVodToken
        // below uses one with pin first.
        SpsPlayVodRequestPayload
                spsPlayVodRequestPayload
                = new SpsPlayVodRequestPayload(spsDevice, contextUtils.getClient(),
                providerVariantId, pin);
        networkWrapper.getVodToken(pinOverride, coppa, spsPlayVodRequestPayload, callback);
    }

    /**
     * Unlike the other helpers, this one has no pinOverride parameter; its only public caller uses
     * no override.
     */
    private void requestVodTokenWithPassDetailsAndProviderVariantId(String pin,
                                                                    SpsPassDetails spsPassDetails,
                                                                    String maxVideoFormat,
                                                                    String providerVariantId,
                                                                    Boolean hdcpEnabled,
                                                                    boolean coppa,
                                                                    SpsCallback<SpsPlayVodResponsePayload> callback) {
        SpsLogger.LOGGER.log("getVodTokenWithPassDetailsWithProviderVariantId");
        SpsDevice spsDevice = contextUtils.getDevice(SpsCallType.VOD);
        spsDevice.setMaxVideoFormat(maxVideoFormat);
        spsDevice.setHdcpEnabled(hdcpEnabled);
        // The pass details sit between the device and the client in this overload.
        SpsPlayVodRequestPayload
                spsPlayVodRequestPayload
                = new SpsPlayVodRequestPayload(
                spsDevice,
                spsPassDetails,
                contextUtils.getClient(),
                providerVariantId, pin);
        networkWrapper.getVodToken(false, coppa, spsPlayVodRequestPayload, callback);
    }

    /**
     * Plain VOD token: no format cap, no override, no COPPA.
     */
    @Override
    public void getVodToken(String pin,
                            String providerVariantId,
                            Boolean hdcpEnabled,
                            SpsCallback<SpsPlayVodResponsePayload> callback) {
        requestVodToken(pin, false, providerVariantId, hdcpEnabled, false, callback);
    }

    /**
     * VOD with pass details and a provider variant ID; no override and no COPPA.
     */
    @Override
    public void getVodTokenWithPassDetails(String pin,
                                           String providerVariantId,
                                           SpsPassDetails spsPassDetails,
                                           Boolean hdcpEnabled,
                                           SpsCallback<SpsPlayVodResponsePayload> callback) {
        requestVodTokenWithPassDetails(pin, false, providerVariantId, spsPassDetails, hdcpEnabled, false, callback);
    }

    /**
     * Plain VOD token with COPPA taken from the categories list.
     */
    @Override
    public void getVodToken(String pin,
                            String providerVariantId,
                            Boolean hdcpEnabled,
                            List<String> categories,
                            SpsCallback<SpsPlayVodResponsePayload> callback) {
        requestVodToken(pin, false, providerVariantId, hdcpEnabled, isCoppaListed(categories), callback);
    }

    /**
     * Override plus format cap; the provider variant ID is null even though the method name
     * mentions it.
     */
    @Override
    public void getVodTokenWithPinOverrideAndProviderVariantId(String pin,
                                                               String maxVideoFormat,
                                                               Boolean hdcpEnabled,
                                                               SpsCallback<SpsPlayVodResponsePayload> callback) {
        requestVodTokenWithProviderVariantId(pin, maxVideoFormat, true, null, hdcpEnabled, false, callback);
    }

    /**
     * Same as above, with the COPPA flag derived from categories.
     */
    @Override
    public void getVodTokenWithPinOverrideAndProviderVariantId(String pin,
                                                               String maxVideoFormat,
                                                               Boolean hdcpEnabled,
                                                               List<String> categories,
                                                               SpsCallback<SpsPlayVodResponsePayload> callback) {
        requestVodTokenWithProviderVariantId(pin, maxVideoFormat, true, null, hdcpEnabled, isCoppaListed(categories), callback);
    }

    /**
     * Override without a format cap; the provider variant ID is null.
     */
    @Override
    public void getVodTokenWithPinOverride(String pin,
                                           Boolean hdcpEnabled,
                                           SpsCallback<SpsPlayVodResponsePayload> callback) {
        requestVodToken(pin, true, null, hdcpEnabled, false, callback);
    }

    /**
     * Override form with a COPPA flag from categories.
     */
    @Override
    public void getVodTokenWithPinOverride(String pin,
                                           Boolean hdcpEnabled,
                                           List<String> categories,
                                           SpsCallback<SpsPlayVodResponsePayload> callback) {
        requestVodToken(pin, true, null, hdcpEnabled, isCoppaListed(categories), callback);
    }

    /**
     * Leaves the device's maximum video format as contextUtils returned it and puts the PIN first
     * in the payload constructor.
     */
    private void requestVodToken(String pin,
                                 boolean pinOverride,
                                 String providerVariantId,
                                 Boolean hdcpEnabled,
                                 boolean coppa,
                                 SpsCallback<SpsPlayVodResponsePayload> callback) {
        SpsLogger.LOGGER.log("getVodToken");
        SpsDevice spsDevice = contextUtils.getDevice(SpsCallType.VOD);
        spsDevice.setHdcpEnabled(hdcpEnabled);
        SpsPlayVodRequestPayload
                spsPlayVodRequestPayload
                = new SpsPlayVodRequestPayload(pin, spsDevice, contextUtils.getClient(),
                providerVariantId);
        networkWrapper.getVodToken(pinOverride, coppa, spsPlayVodRequestPayload, callback);
    }

    /**
     * Like requestVodToken, but adds the pass details after the device.
     */
    private void requestVodTokenWithPassDetails(String pin,
                                                boolean pinOverride,
                                                String providerVariantId,
                                                SpsPassDetails spsPassDetails,
                                                Boolean hdcpEnabled,
                                                boolean coppa,
                                                SpsCallback<SpsPlayVodResponsePayload> callback) {
        SpsLogger.LOGGER.log("getVodTokenWithPassDetails");
        SpsDevice spsDevice = contextUtils.getDevice(SpsCallType.VOD);
        spsDevice.setHdcpEnabled(hdcpEnabled);
        // The pin-first order and the SpsPassDetails in third place select a constructor distinct
        // from the one in requestVodTokenWithPassDetailsAndProviderVariantId.
        SpsPlayVodRequestPayload
                spsPlayVodRequestPayload
                = new SpsPlayVodRequestPayload(
                pin, spsDevice, spsPassDetails,
                contextUtils.getClient(),
                providerVariantId);
        networkWrapper.getVodToken(pinOverride, coppa, spsPlayVodRequestPayload, callback);
    }

    /**
     * Event tokens have no categories overloads, and networkWrapper.getEventToken takes no COPPA
     * flag.
     */
    @Override
    public void getEventTokenWithProviderVariantId(String pin,
                                                   String maxVideoFormat,
                                                   String providerVariantId,
                                                   Boolean hdcpEnabled,
                                                   SpsCallback<SpsEventResponsePayload> callback) {
        requestEventTokenWithProviderVariantId(pin, maxVideoFormat, false, providerVariantId, hdcpEnabled, callback);
    }

    /**
     * Event token without a format cap or override.
     */
    @Override
    public void getEventToken(String pin,
                              String providerVariantId,
                              Boolean hdcpEnabled,
                              SpsCallback<SpsEventResponsePayload> callback) {
        requestEventToken(pin, false, providerVariantId, hdcpEnabled, callback);
    }

    /**
     * Override plus format cap for an event; the provider variant ID is null.
     */
    @Override
    public void getEventTokenWithPinOverrideAndProviderVariantId(String pin,
                                                                 String maxVideoFormat,
                                                                 Boolean hdcpEnabled,
                                                                 SpsCallback<SpsEventResponsePayload> callback) {
        requestEventTokenWithProviderVariantId(pin, maxVideoFormat, true, null, hdcpEnabled, callback);
    }

    /**
     * Override without a format cap; the provider variant ID is null.
     */
    @Override
    public void getEventTokenWithPinOverride(String pin,
                                             Boolean hdcpEnabled,
                                             SpsCallback<SpsEventResponsePayload> callback) {
        requestEventToken(pin, true, null, hdcpEnabled, callback);
    }

    /**
     * Uses the SINGLE_LIVE_EVENT call type, sets the format cap and HDCP, and puts the PIN last.
     */
    private void requestEventTokenWithProviderVariantId(String pin, String maxVideoFormat,
                                                        boolean pinOverride, String providerVariantId,
                                                        Boolean hdcpEnabled, SpsCallback<SpsEventResponsePayload>
                                                                callback) {
        SpsLogger.LOGGER.log("getEventTokenWithProviderVariantId");
        SpsDevice spsDevice = contextUtils.getDevice(SpsCallType.SINGLE_LIVE_EVENT);
        spsDevice.setMaxVideoFormat(maxVideoFormat);
        spsDevice.setHdcpEnabled(hdcpEnabled);
        SpsEventRequestPayload
                spsEventRequestPayload
                = new SpsEventRequestPayload(spsDevice, contextUtils.getClient(),
                providerVariantId, pin);
        networkWrapper.getEventToken(pinOverride, spsEventRequestPayload, callback);
    }

    /**
     * Same call type as above but without a format cap, and with the PIN first in the payload
     * constructor.
     */
    private void requestEventToken(String pin, boolean pinOverride, String providerVariantId,
                                   Boolean hdcpEnabled,
                                   SpsCallback<SpsEventResponsePayload> callback) {
        SpsLogger.LOGGER.log("getEventToken");
        SpsDevice spsDevice = contextUtils.getDevice(SpsCallType.SINGLE_LIVE_EVENT);
        spsDevice.setHdcpEnabled(hdcpEnabled);
        SpsEventRequestPayload
                spsEventRequestPayload
                = new SpsEventRequestPayload(pin, spsDevice, contextUtils.getClient(),
                providerVariantId);
        networkWrapper.getEventToken(pinOverride, spsEventRequestPayload, callback);
    }

    /**
     * The DOWNLOAD device is used as returned, with no HDCP or format setting applied.
     */
    @Override
    public void getDownloadToken(String pin, SpsCallback<SpsInitDLResponsePayload> callback) {
        SpsLogger.LOGGER.log("getDownloadToken");
        SpsInitDLRequestPayload spsInitDLRequestPayload = new SpsInitDLRequestPayload
                (pin, contextUtils.getDevice(
                        SpsCallType.DOWNLOAD));
        networkWrapper.initDownload(spsInitDLRequestPayload, callback);
    }

    /**
     * Starts periodic heartbeats without the COPPA flag.
     */
    @Override
    public void scheduleHeartbeatProcess(SpsBasePlayEvents basePlayEvents,
                                         SpsStreamPositionReader
                                                 streamPositionReader,
                                         SpsHeartbeatCallback spsHeartbeatCallback) {
        scheduleHeartbeat(basePlayEvents, streamPositionReader, false, spsHeartbeatCallback);
    }

    /**
     * Same, with the COPPA flag taken from categories.
     */
    @Override
    public void scheduleHeartbeatProcess(SpsBasePlayEvents basePlayEvents, SpsStreamPositionReader streamPositionReader, List<String> categories, SpsHeartbeatCallback spsHeartbeatCallback) {
        scheduleHeartbeat(basePlayEvents, streamPositionReader, isCoppaListed(categories), spsHeartbeatCallback);
    }

    /**
     * When DCM is enabled it creates and stores one timer, then asks it to schedule the start
     * heartbeat. When DCM is disabled it only calls dcmDisabled and stores nothing, so a later
     * stopHeartbeatProcess does nothing. For example, two schedule calls with DCM on and no stop
     * in between make the second one throw.
     */
    private void scheduleHeartbeat(SpsBasePlayEvents basePlayEvents,
                                   SpsStreamPositionReader streamPositionReader,
                                   boolean coppa,
                                   SpsHeartbeatCallback spsHeartbeatCallback) {
        SpsLogger.LOGGER.log("scheduleHeartbeatProcess");
        if (optionalParams.isDcmEnabled()) {
            if (heartbeatTimer != null) {
                // The check runs before a new timer is built, so the existing timer is left
                // running and stored.
                throw new SpsHeartbeatExistsException("Schedule HeartBeat was called again without "
                        + "calling stopHeartBeat");
            }
            // The timer captures the current heartbeatHandler, so it keeps using it even if
            // setClientParams later replaces that handler.
            heartbeatTimer = new SpsHeartbeatTimer(heartbeatHandler,
                    streamPositionReader, coppa, spsHeartbeatCallback);
            SpsHeartbeatParams
                    spsHeartbeatParams
                    = new SpsHeartbeatParams(basePlayEvents);
            heartbeatTimer.scheduleStartHeartbeat(spsHeartbeatParams);
        } else {
            spsHeartbeatCallback.dcmDisabled();
        }
    }

    /**
     * Safe to call repeatedly: after the first call the field is null and later calls do nothing.
     */
    @Override
    public void stopHeartbeatProcess() {
        SpsLogger.LOGGER.log("stopHeartbeatProcess");
        // Any scheduled timer is stopped and cleared, even if DCM was switched off after
        // scheduling.
        if (heartbeatTimer != null) {
            // The timer is stopped before the reference is cleared, so nothing still running is
            // left without a reference.
            heartbeatTimer.stopHeartbeat();
            heartbeatTimer = null;
        }
    }

    /**
     * Sends a single heartbeat through the handler directly, without the timer, and never touches
     * heartbeatTimer.
     */
    @Override
    public void doHeartbeat(String sessionId,
                            Long playheadPosition,
                            SpsCallback<SpsHeartbeatStartResponsePayload> callback) {
        sendHeartbeat(sessionId, playheadPosition, false, callback);
    }

    @Override
    public void doHeartbeat(String sessionId, Long playheadPosition, List<String> categories, SpsCallback<SpsHeartbeatStartResponsePayload> callback) {
        sendHeartbeat(sessionId, playheadPosition, isCoppaListed(categories), callback);
    }

    /**
     * Shared by both doHeartbeat overloads; only the COPPA flag differs between them.
     */
    private void sendHeartbeat(String sessionId, Long playheadPosition, boolean coppa, SpsCallback<SpsHeartbeatStartResponsePayload> callback) {
        SpsLogger.LOGGER.log("doHeartbeat");
        heartbeatHandler.doHeartBeat(sessionId, playheadPosition, coppa, callback);
    }

    /**
     * Sends a single stop heartbeat through the handler; it does not stop or clear a scheduled
     * timer.
     */
    @Override
    public void doHeartbeatStop(String sessionId,
                                Long playheadPosition,
                                SpsCallback<SpsHeartbeatStopResponsePayload> callback) {
        sendHeartbeatStop(sessionId, playheadPosition, false, callback);
    }

    @Override
    public void doHeartbeatStop(String sessionId, Long playheadPosition, List<String> categories, SpsCallback<SpsHeartbeatStopResponsePayload> callback) {
        sendHeartbeatStop(sessionId, playheadPosition, isCoppaListed(categories), callback);
    }

    /**
     * Shared by both doHeartbeatStop overloads; it passes the session, playhead and COPPA flag
     * straight through.
     */
    private void sendHeartbeatStop(String sessionId, Long playheadPosition, boolean coppa, SpsCallback<SpsHeartbeatStopResponsePayload> callback) {
        SpsLogger.LOGGER.log("doHeartbeatStop");
        heartbeatHandler.sendHeartbeatStop(sessionId, playheadPosition, coppa, callback);
    }

    /**
     * Builds one batch item per ID, each with the same status. For example, IDs ["a","b"] with
     * status S give items (a,S) and (b,S). Duplicate IDs give duplicate items, an empty list still
     * sends an empty batch, and a null list throws NullPointerException in the loop.
     */
    @Override
    public void doBatchUpdate(List<String> downloadIds,
                              SpsBatchUpdateStatus spsBatchUpdateStatus,
                              SpsCallback<SpsBatchUpdateDLResponsePayload> callback) {
        SpsLogger.LOGGER.log("doBatchUpdate");
        List<SpsDLBatchItemStatus> batchUpdateDLRequestList = new ArrayList<>();
        for (String downloadId : downloadIds) {
            batchUpdateDLRequestList
                    .add(new SpsDLBatchItemStatus(downloadId,
                            spsBatchUpdateStatus));
        }
        SpsBatchUpdateDLRequestPayload spsBatchUpdateDLRequestPayload = new
                SpsBatchUpdateDLRequestPayload(batchUpdateDLRequestList);
        networkWrapper.batchUpdateDownloads(spsBatchUpdateDLRequestPayload, callback);
    }

    /**
     * Stores the token through the account manager; the log text differs from the method name.
     */
    @Override
    public void saveWebOAuthToken(String webOAuthToken) {
        SpsLogger.LOGGER.log("saveWebAuthToken");
        accountManager.saveWebOAuthToken(webOAuthToken);
    }

    @Override
    public String getWebOAuthToken() {
        SpsLogger.LOGGER.log("getWebAuthToken");
        return accountManager.getWebOAuthToken();
    }

    /**
     * Deletes only the OTT token through the account manager, with no network call.
     */
    @Override
    public void resetOTTToken() {
        accountManager.deleteOttToken();
    }

    /**
     * The only request method that checks for setup; it throws SpsInitException until
     * setClientParams has built the request handler. The logout callback is given the current
     * handler.
     */
    @Override
    public void requestLogout() {
        SpsLogger.LOGGER.log("deleteAllTokens");
        if (requestHandler == null) {
            throw new SpsInitException("Method setClientParams was not " +
                    "called.");
        }
        networkWrapper.logout(new SpsLogoutCallback(requestHandler));
    }

    /**
     * Answered locally by the account manager, with no network call.
     */
    @Override
    public boolean isAuthTokenAvailable() {
        SpsLogger.LOGGER.log("isAuthTokenAvailable");
        return accountManager.isAuthTokenAvailable();
    }

    @Override
    public boolean isOttTokenAvailable() {
        SpsLogger.LOGGER.log("isOttTokenAvailable");
        return accountManager.isOttTokenAvailable();
    }

    /**
     * Passed straight to the account manager; this class does not read it back.
     */
    @Override
    public void setDrmHouseholdId(String drmHouseholdId) {
        SpsLogger.LOGGER.log("setDrmHouseholdId");
        accountManager.setDrmHouseholdId(drmHouseholdId);
    }

    /**
     * PIN checks are answered by pinUtils, which was built in the constructor, so they work before
     * setClientParams.
     */
    @Override
    public boolean validatePin(String pin) {
        SpsLogger.LOGGER.log("validatePin");
        return pinUtils.verify(pin);
    }

    @Override
    public boolean isPinRequired(String pinEntered) {
        SpsLogger.LOGGER.log("isPinRequired");
        return pinUtils.isPinRequired(pinEntered);
    }

    @Override
    public boolean isPinSetUp() {
        SpsLogger.LOGGER.log("isPinSetUp");
        return pinUtils.isPinSetUp();
    }

    /**
     * Sends only the download ID; no request payload is built for a delete.
     */
    @Override
    public void notifyDownloadDeleted(String downloadId,
                                      SpsCallback<SpsDeleteDLResponsePayload> callback) {
        SpsLogger.LOGGER.log("notifyDownloadDeleted");
        networkWrapper.notifyDeletedDownload(downloadId, callback);
    }

    /**
     * Sends a new, empty-constructed finalise payload with the download ID.
     */
    @Override
    public void notifyDownloadFinalised(String downloadId,
                                        SpsCallback<SpsFinaliseDLResponsePayload> finaliseDLResponsePayloadSpsCallback) {
        SpsLogger.LOGGER.log("notifyDownloadFinalised");
        SpsFinaliseDLRequestPayload spsFinaliseDLRequestPayload =
                new SpsFinaliseDLRequestPayload();
        networkWrapper.notifyFinalisedDownload(downloadId, spsFinaliseDLRequestPayload, finaliseDLResponsePayloadSpsCallback);
    }

    /**
     * Likewise sends an empty-constructed cancel payload with the download ID.
     */
    @Override
    public void notifyDownloadCancelled(String downloadId, SpsCallback<SpsCancelDLResponsePayload> callback) {
        SpsLogger.LOGGER.log("notifyDownloadCancelled");
        SpsCancelDLRequestPayload spsCancelDLRequestPayload =
                new SpsCancelDLRequestPayload();
        networkWrapper.notifyCanceledDownload(downloadId, spsCancelDLRequestPayload, callback);
    }

    /**
     * With DCM disabled it calls onSuccess with null at once and sends no request, so callbacks
     * must handle a null payload.
     */
    @Override
    public void registerDevice(SpsCallback<SpsRegisterDeviceResponsePayload> callback) {
        SpsLogger.LOGGER.log("registerDevice");
        if (optionalParams.isDcmEnabled()) {
            SpsRegisterDeviceRequestPayload
                    spsRegisterDeviceRequestPayload =
                    new SpsRegisterDeviceRequestPayload();
            networkWrapper.registerDevice(spsRegisterDeviceRequestPayload, callback);
        } else {
            callback.onSuccess(null);
        }
    }

    /**
     * The protection type is passed straight to the wrapper; no device payload is built here.
     */
    @Override
    public void getDownloadInitToken(SpsProtectionType spsProtectionType, SpsCallback<SpsBaseProtectionPayload> callback) {
        SpsLogger.LOGGER.log("getDownloadInitToken");
        networkWrapper.getInitDownloadToken(spsProtectionType, callback);
    }

    /**
     * Status and offset are forwarded unchanged, nulls included.
     */
    @Override
    public void getDownloads(SpsDownloadStatus status, Integer offset, SpsCallback<SpsGetDLResponsePayload> callback) {
        SpsLogger.LOGGER.log("getDownloads");
        networkWrapper.getDownloads(status, offset, callback);
    }

    /**
     * The caller's callback is wrapped together with the account manager, so the response passes
     * through that wrapper before the caller sees it.
     */
    @Override
    public void updateParentalControlInfo(SpsCallback<SpsParentalControlResponsePayload> callback) {
        SpsLogger.LOGGER.log("updateParentalControlInfo");
        networkWrapper.getParentalControl(new SpsParentalControlCallback(accountManager, callback));
    }

    @Override
    public void getUserDetails(SpsCallback<SpsUserDetailsResponsePayload> callback) {
        SpsLogger.LOGGER.log("getUserDetails");
        networkWrapper.getUserDetails(callback);
    }

    /**
     * Passes the fixed value 50 as the wrapper's second argument; callers cannot change it.
     */
    @Override
    public void getRecentlyWatchedItems(SpsCallback<SpsRecentlyWatchedResponsePayload> callback) {
        SpsLogger.LOGGER.log("getRecentlyWatched");
        networkWrapper.getRecentlyWatched(callback, 50);
    }

    /**
     * Offset, limit and since-timestamp are forwarded unchanged, nulls included.
     */
    @Override
    public void getAllBookmarks(Integer offset, Integer limit, Long sinceTimestamp,
                                       SpsCallback<SpsGetAllBookmarksResponsePayload> callback) {
        SpsLogger.LOGGER.log("getAllBookmarks");
        networkWrapper.getAllBookmarks(offset, limit, sinceTimestamp, callback);
    }

    /**
     * Returns the wrapper's payload directly instead of through a callback.
     */
    @Override
    public SpsGetAllBookmarksResponsePayload getAllBookmarksSync(Integer offset, Integer limit, Long sinceTimestamp) {
        SpsLogger.LOGGER.log("getAllBookmarksSync");
        return networkWrapper.getAllBookmarksSync(offset, limit, sinceTimestamp);
    }

    @Override
    public void getBookmark(String contentId,
                            SpsCallback<SpsGetBookmarkResponsePayload> callback) {
        SpsLogger.LOGGER.log("getBookmark");
        networkWrapper.getBookmark(contentId, callback);
    }

    /**
     * Stamps the bookmark with the current time from the shared time source, boxed to Long for
     * sendCreateBookmark.
     */
    @Override
    public void createBookmark(String itemId,
                               Integer timestamp,
                               String mediaId,
                               SpsCallback<SpsCreateBookmarkResponsePayload> callback) {
        SpsLogger.LOGGER.log("createBookmark");
        sendCreateBookmark(itemId, timestamp, Long.valueOf(timeSource.getTimeMillis()), mediaId, callback);
    }

    /**
     * Uses the caller's UTC timestamp in place of the clock; a null value is passed on to the
     * formatter as it stands.
     */
    @Override
    public void createBookmarkWithTimestampOverride(String itemId,
                                                    Integer timestamp,
                                                    Long utcTimestamp,
                                                    String mediaId,
                                                    SpsCallback<SpsCreateBookmarkResponsePayload> callback) {
        SpsLogger.LOGGER.log("createBookmarkWithTimestampOverride");
        sendCreateBookmark(itemId, timestamp, utcTimestamp, mediaId, callback);
    }

    /**
     * Shared by both create paths. It converts the millisecond timestamp through timeFormatter
     * before building the payload, and the wrapper receives the item ID beside the payload.
     */
    private void sendCreateBookmark(String itemId,
                                    Integer timestamp,
                                    Long utcTimestamp,
                                    String mediaId,
                                    SpsCallback<SpsCreateBookmarkResponsePayload> callback) {
        SpsCreateBookmarkRequestPayload spsCreateBookmarkRequestPayload
                = new SpsCreateBookmarkRequestPayload(timestamp, mediaId,
                timeFormatter.getUtcTimeInUnix(utcTimestamp));
        networkWrapper.createBookmark(itemId, spsCreateBookmarkRequestPayload, callback);
    }

    /**
     * A null list gives false. Otherwise the match is exact and case-sensitive, so
     * ["news","COPPA"] gives true while ["coppa"] gives false.
     */
    private boolean isCoppaListed(List<String> categories) {
        return categories != null && categories.contains("COPPA");
    }
}
