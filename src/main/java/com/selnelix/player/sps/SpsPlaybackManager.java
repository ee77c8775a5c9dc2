/*
 * Adapts the SPS client library for the player. applyConfig() initialises the library from an
 * SpsConfig and marks the manager ready. initialize() then resets the player and hands the
 * returned token to the library as client parameters. Token, user-detail and bookmark requests
 * turn SpsCallback results into RxJava Single or Completable results, and SPS errors become
 * OvpCommonException. Each successful VOD or live token request records the stream's play events,
 * which postHeartbeatRequest() later passes to the heartbeat scheduler. The rest stores tokens and
 * profile, parental and tracking values in the library's account manager or a vault, and moves a
 * token left in an Android account into SPS.
 */
package com.selnelix.player.sps;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.content.Context;
import android.content.SharedPreferences;

import com.selnelix.corecomponents.util.NetworkUtils;
import com.selnelix.ovp.OvpCommonException;
import com.selnelix.player.contract.PlayerProvider;
import com.sky.sps.api.auth.SpsUserDetailsResponsePayload;
import com.sky.sps.api.bookmarking.SpsCreateBookmarkResponsePayload;
import com.sky.sps.api.common.SpsBaseTokenResponsePayload;
import com.sky.sps.api.common.payload.SpsBaseProtectionPayload;
import com.sky.sps.api.play.live.SpsPlayLiveResponsePayload;
import com.sky.sps.api.play.payload.SpsACodec;
import com.sky.sps.api.play.payload.SpsBasePlayEvents;
import com.sky.sps.api.play.payload.SpsContainer;
import com.sky.sps.api.play.payload.SpsEndpointPayloadWithAds;
import com.sky.sps.api.play.payload.SpsPassDetails;
import com.sky.sps.api.play.payload.SpsProtectionType;
import com.sky.sps.api.play.payload.SpsThirdParty;
import com.sky.sps.api.play.payload.SpsTransport;
import com.sky.sps.api.play.payload.SpsVCodec;
import com.sky.sps.api.play.vod.SpsPlayVodResponsePayload;
import com.sky.sps.client.ClientParamsBuilder;
import com.sky.sps.client.InitParamsBuilder;
import com.sky.sps.client.OptionalParams;
import com.sky.sps.client.SpsCallback;
import com.sky.sps.client.SpsDevicePlaybackCapabilities;
import com.sky.sps.client.SpsHeartbeatCallback;
import com.sky.sps.client.SpsLibrary;
import com.sky.sps.client.SpsProposition;
import com.sky.sps.errors.SpsError;
import com.sky.sps.errors.SpsServerError;
import com.sky.sps.security.HMAC;
import com.sky.sps.vault.VaultApi;

import com.sky.vault.VaultManager;

import de.sky.online.R;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.List;
import timber.log.Timber;

/**
 * Class to manage SPS initialisation and token requesting
 */
public class SpsPlaybackManager implements SpsApi {

    /**
     * Used for string resources, AccountManager lookups, shared preferences and vault creation.
     */
    private final Context mContext;
    /**
     * Stays null until applyConfig() has finished; isReady() and observeReady() treat
     * non-null as "initialised".
     */
    private BehaviorSubject<Boolean> mAuthStateSubject;
    /**
     * Overwritten by every successful VOD or live token request, so postHeartbeatRequest() always
     * uses the events of the most recent stream.
     */
    private SpsBasePlayEvents mBasePlayEvents;
    /**
     * Kept because initialize() reads the server URL from it, so applyConfig() must run before
     * initialize() is subscribed.
     */
    private SpsConfig mSettings;

    /**
     * Does no initialisation: isReady() stays false until applyConfig() has run.
     */
    public SpsPlaybackManager(Context context) {
        mContext = context;
    }

    /**
     * Stores the config, builds the init parameters and initialises the library, then sets the
     * optional parameters on the API instance. The auth subject is created last, so isReady()
     * turns true only after all of these steps have succeeded. A second call replaces the subject,
     * and observers of the earlier subject stay attached to it.
     */
    @Override
    public void applyConfig(SpsConfig settings) {
        mSettings = settings;

        // Lets the SPS library use the staging environment when the config asks for it.
        HMAC hmac = new HMAC();
        hmac.useStageEnvironment(settings.isDebugHmac());

        // The vault is created under the proposition label. The capability list may hold only some
        // of the configured entries, because buildDeviceCapabilities() stops at the first one it
        // cannot parse.
        InitParamsBuilder params = new InitParamsBuilder(mContext,
                settings.getSpsDeviceType(),
                settings.getProposition(),
                settings.getTerritory(),
                settings.getUniversalTimeInMillis(),
                settings.getProvider(),
                hmac,
                VaultManager.getOrCreateApi(SpsProposition.NOWTV.label(), mContext),
                buildDeviceCapabilities(settings));

        SpsLibrary.init(params.build());

        // The optional parameters are read from the API instance after init, so they apply to the
        // library that was just initialised.
        OptionalParams optionalParams = SpsLibrary.getApi().getOptionalParams();
        optionalParams.setLogger(new SkyLogBridge());
        optionalParams.setSignatureRequired(settings.isSignatureRequired());
        // DCM is always enabled here, whatever the config says; the heartbeat callback's
        // dcmDisabled() does nothing in return.
        optionalParams.setDcmEnabled(true);
        // Like the capabilities, this list is cut short at the first third-party name that fails
        // to parse.
        optionalParams.setThirdParties(buildThirdParties(settings));

        mAuthStateSubject = BehaviorSubject.create();
        Timber.d("TESTING %s", "init successful");
        // BehaviorSubject keeps this true, so anyone who subscribes later through observeReady()
        // gets it at once.
        mAuthStateSubject.onNext(true);
    }

    /**
     * Nothing happens until subscription, and every subscription resets the player again. The
     * token from that reset is passed to initClient(). A reset failure is logged and passed on as
     * the Completable's error.
     */
    @Override
    public Completable initialize() {
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter emitter) {

                // The player comes from the shared PlayerProvider singleton, so the reset affects
                // whatever player is current.
                PlayerProvider
                        .INSTANCE
                        .getPlayer()
                        .reset()
                        .subscribe((token) -> initClient(emitter, token)
                                , new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) {
                                        handleError(throwable);
                                    }

                                    // Logs before forwarding, so the failure is recorded even if
                                    // the subscriber ignores the error.
                                    public void handleError(Throwable throwable) {
                                        Timber.e(throwable);
                                        emitter.onError(throwable);
                                    }
                                });
            }

            // Any Throwable from building the parameters or from setClientReady() becomes onError
            // instead of being thrown. This includes a NullPointerException from mSettings when
            // initialize() is subscribed before applyConfig().
            private void initClient(CompletableEmitter emitter, String token) {
                try {
                    // Network silence timeout is 10000 ms (10 s), retries are disabled, and
                    // offline mode reflects connectivity at subscription time, not at applyConfig().
                    SpsLibrary.setClientReady(new ClientParamsBuilder(token)
                            .withServerUrl(mSettings.getUrl())
                            .withNetworkSilenceTimeoutMillis(10000)
                            .withIsOfflineMode(!NetworkUtils.isConnected())
                            .withNumberOfNetworkRequestRetries(0)
                            .build());
                    // Completes only after setClientReady() has returned without throwing.
                    emitter.onComplete();
                } catch (Throwable throwable) {
                    emitter.onError(throwable);
                }
            }
        });
    }

    /**
     * Tries the existing vault instance first. If that throws, it creates a vault named after the
     * first eligible account and asks again. The second getInstance() is outside the try, so
     * anything it throws reaches the caller of save, get or delete.
     */
    private VaultApi vault() {
        VaultApi vaultApi;
        try {
            vaultApi = VaultManager.getInstance();
        } catch (Exception e) {
            Account account = findAccount(mContext.getResources().getString(R.string.account_type));
            if (account != null) {
                VaultManager.getOrCreateApi(account.name, mContext);
            }
            vaultApi = VaultManager.getInstance();
        }
        return vaultApi;
    }

    /**
     * Stores the token directly in the library. Unlike migrateAndCheckAuthToken(), no vault entry
     * is touched.
     */
    @Override
    public void saveWebOAuthToken(final String token) {
        SpsLibrary.getApi().saveWebOAuthToken(token);
    }

    /**
     * The result goes to both the Single and the given callback, so callback must be non-null. On
     * success the Single is told first; on error the callback gets the raw SpsError first, then
     * the Single gets the converted exception.
     */
    @Override
    public Single<SpsUserDetailsResponsePayload> fetchUserDetails(final SpsCallback<SpsUserDetailsResponsePayload> callback) {
        return Single.create(emitter -> {
            SpsLibrary.getApi().getUserDetails(new SpsCallback() {
                public void onSuccess(Object result) {
                    handlePayload((SpsUserDetailsResponsePayload) result);
                }

                public void handlePayload(SpsUserDetailsResponsePayload payload) {
                    emitter.onSuccess(payload);
                    callback.onSuccess(payload);
                }

                public void onError(SpsError error) {
                    callback.onError(error);
                    emitter.onError(toOvpException(error));
                }

            });
        });
    }

    /**
     * Like every token request here, it passes false for the library's boolean argument and
     * records the play events on success.
     */
    @Override
    public Single<SpsBaseTokenResponsePayload<SpsBaseProtectionPayload, SpsEndpointPayloadWithAds>> fetchVodTokenWithProviderVariantId(String oAuthToken, String contentId, String providerVariantId) {
        return Single.create(emitter -> {
            SpsLibrary.getApi().getVodTokenWithProviderVariantId(oAuthToken, contentId, providerVariantId, false,
                    new SpsCallback() {
                        public void onSuccess(Object result) {
                            handlePayload((SpsPlayVodResponsePayload) result);
                        }

                        public void handlePayload(SpsPlayVodResponsePayload payload) {
                            // Recorded for postHeartbeatRequest(); a later token request replaces it.
                            mBasePlayEvents = payload.getBasePlayEvents();
                            emitter.onSuccess(payload);
                        }

                        public void onError(SpsError error) {
                            emitter.onError(toOvpException(error));
                        }
                    });
        });
    }

    /**
     * The library takes the pass details before the content and provider variant ids, which is a
     * different order from this method's own parameters.
     */
    @Override
    public Single<SpsBaseTokenResponsePayload<SpsBaseProtectionPayload, SpsEndpointPayloadWithAds>> fetchVodTokenWithPassDetailsWithProviderVariantId(String oAuthToken, String contentId, String providerVariantId, SpsPassDetails spsPassDetails) {
        return Single.create(emitter -> {
            // A failed request leaves mBasePlayEvents unchanged, so a heartbeat would still use
            // the previous stream's events.
            SpsLibrary.getApi().getVodTokenWithPassDetailsWithProviderVariantId(oAuthToken, spsPassDetails, contentId, providerVariantId, false,
                    new SpsCallback() {
                        public void onSuccess(Object result) {
                            handlePayload((SpsPlayVodResponsePayload) result);
                        }

                        public void handlePayload(SpsPlayVodResponsePayload payload) {
                            mBasePlayEvents = payload.getBasePlayEvents();
                            emitter.onSuccess(payload);
                        }

                        public void onError(SpsError error) {
                            emitter.onError(toOvpException(error));
                        }
                    });
        });
    }

    /**
     * The simplest VOD request: only the OAuth token and content id are passed.
     */
    @Override
    public Single<SpsBaseTokenResponsePayload<SpsBaseProtectionPayload, SpsEndpointPayloadWithAds>> fetchVodToken(String oAuthToken, String contentId) {
        return Single.create(emitter -> {
            SpsLibrary.getApi().getVodToken(oAuthToken, contentId, false,
                    new SpsCallback() {
                        public void onSuccess(Object result) {
                            handlePayload((SpsPlayVodResponsePayload) result);
                        }

                        public void handlePayload(SpsPlayVodResponsePayload payload) {
                            mBasePlayEvents = payload.getBasePlayEvents();
                            emitter.onSuccess(payload);
                        }

                        public void onError(SpsError error) {
                            emitter.onError(toOvpException(error));
                        }
                    });
        });
    }

    /**
     * Here the library takes the content id before the pass details, the reverse of the
     * provider-variant overload above.
     */
    @Override
    public Single<SpsBaseTokenResponsePayload<SpsBaseProtectionPayload, SpsEndpointPayloadWithAds>> fetchVodTokenWithPassDetails(String oAuthToken, String contentId, SpsPassDetails spsPassDetails) {
        return Single.create(emitter -> {
            SpsLibrary.getApi().getVodTokenWithPassDetails(oAuthToken,
                    contentId,
                    spsPassDetails,
                    false,
                    new SpsCallback() {
                        public void onSuccess(Object result) {
                            handlePayload((SpsPlayVodResponsePayload) result);
                        }

                        public void handlePayload(SpsPlayVodResponsePayload payload) {
                            mBasePlayEvents = payload.getBasePlayEvents();
                            emitter.onSuccess(payload);
                        }

                        public void onError(SpsError error) {
                            emitter.onError(toOvpException(error));
                        }
                    });
        });
    }

    /**
     * The lambda body is the library call itself; success is routed through publishLiveToken(), as
     * in the other three live requests.
     */
    @Override
    public Single<SpsBaseTokenResponsePayload<SpsBaseProtectionPayload, SpsEndpointPayloadWithAds>> fetchLiveToken(String oAuthToken, String contentId) {
        return Single.create(emitter -> SpsLibrary.getApi().getLiveToken(oAuthToken,
                contentId, false,
                new SpsCallback() {
                    public void onSuccess(Object result) {
                        handlePayload((SpsPlayLiveResponsePayload) result);
                    }

                    public void handlePayload(SpsPlayLiveResponsePayload payload) {
                        publishLiveToken(emitter, payload);
                    }

                    public void onError(SpsError error) {
                        emitter.onError(toOvpException(error));
                    }
                }));
    }

    /**
     * No content id is passed in this variant; only the OAuth token and the boolean flag go to the
     * library.
     */
    @Override
    public Single<SpsBaseTokenResponsePayload<SpsBaseProtectionPayload, SpsEndpointPayloadWithAds>> fetchLiveTokenWithPinOverride(String oAuthToken) {
        return Single.create(emitter -> {
            SpsLibrary.getApi().getLiveTokenWithPinOverride(oAuthToken, false, new SpsCallback() {
                public void onSuccess(Object result) {
                    handlePayload((SpsPlayLiveResponsePayload) result);
                }

                public void handlePayload(SpsPlayLiveResponsePayload payload) {
                    publishLiveToken(emitter, payload);
                }

                public void onError(SpsError error) {
                    emitter.onError(toOvpException(error));
                }
            });
        });
    }

    /**
     * Combines a content id with pass details; the result flows through publishLiveToken() like
     * the other live requests.
     */
    @Override
    public Single<SpsBaseTokenResponsePayload<SpsBaseProtectionPayload, SpsEndpointPayloadWithAds>> fetchLiveTokenWithPassDetails(String oAuthToken, String contentId, SpsPassDetails spsPassDetails) {
        return Single.create(emitter -> {
            SpsLibrary.getApi().getLiveTokenWithPassDetails(oAuthToken,
                    contentId,
                    spsPassDetails, false,
                    new SpsCallback() {
                        public void onSuccess(Object result) {
                            handlePayload((SpsPlayLiveResponsePayload) result);
                        }

                        public void handlePayload(SpsPlayLiveResponsePayload payload) {
                            publishLiveToken(emitter, payload);
                        }

                        public void onError(SpsError error) {
                            emitter.onError(toOvpException(error));
                        }

                    });
        });
    }

    /**
     * The pin-override variant that carries pass details but no content id.
     */
    @Override
    public Single<SpsBaseTokenResponsePayload<SpsBaseProtectionPayload, SpsEndpointPayloadWithAds>> fetchLiveTokenWithPassDetailsWithPinOverride(String oAuthToken, SpsPassDetails spsPassDetails) {
        return Single.create(emitter -> {
            SpsLibrary.getApi().getLiveTokenWithPassDetailsWithPinOverride(oAuthToken,
                    spsPassDetails, false,
                    new SpsCallback() {
                        public void onSuccess(Object result) {
                            handlePayload((SpsPlayLiveResponsePayload) result);
                        }

                        public void handlePayload(SpsPlayLiveResponsePayload payload) {
                            publishLiveToken(emitter, payload);
                        }

                        public void onError(SpsError error) {
                            emitter.onError(toOvpException(error));
                        }
                    });
        });
    }

    /**
     * The play events are read when the Flowable is subscribed, not when it is created, so they
     * come from the latest successful token request; they are null if none has succeeded. The
     * Flowable never emits items or completes. It only errors when the library calls stopStream(),
     * and the position supplier asks priorityProvider each time the library polls it.
     */
    public Flowable<Void> postHeartbeatRequest(final PriorityProvider priorityProvider) {
        return Flowable.create(emitter -> SpsLibrary.getApi().scheduleHeartbeatProcess(mBasePlayEvents,
                () -> toStreamPosition(priorityProvider.getPriority()),
                new SpsHeartbeatCallback() {
                    // The library's message becomes the exception description, with null status
                    // and HTTP codes.
                    public void stopStream(String s) {
                        emitter.onError(new OvpCommonException(null, s, null));
                    }

                    public void dcmDisabled() {
                    }
                }), BackpressureStrategy.BUFFER);
    }

    /**
     * Keeps null as null rather than unboxing it; for example, 42 becomes 42L.
     */
    private static Long toStreamPosition(Integer priority) {
        return priority == null ? null : priority.longValue();
    }

    /**
     * bookmark is narrowed with intValue(), so values beyond the int range wrap: 3000000000L
     * becomes a negative int. A null bookmark throws inside create(), and RxJava turns that into
     * the Completable's error. The fourth library argument is always null here.
     */
    @Override
    public Completable createBookmark(String contentId, Long bookmark, Long timestamp) {
        return Completable.create(emitter -> SpsLibrary.getApi().createBookmarkWithTimestampOverride(contentId, bookmark.intValue(), timestamp, null,
                new SpsCallback() {
                    public void onSuccess(Object result) {
                        handlePayload((SpsCreateBookmarkResponsePayload) result);
                    }

                    public void onError(SpsError spsError) {
                        emitter.onError(toOvpException(spsError));
                    }

                    public void handlePayload(SpsCreateBookmarkResponsePayload payload) {
                        emitter.onComplete();
                    }
                }));
    }

    /**
     * The events are recorded before success is emitted, so a subscriber that starts the heartbeat
     * in its success handler already sees the new stream's events.
     */
    private void publishLiveToken(SingleEmitter<SpsBaseTokenResponsePayload<SpsBaseProtectionPayload, SpsEndpointPayloadWithAds>> emitter, SpsPlayLiveResponsePayload payload) {
        mBasePlayEvents = payload.getBasePlayEvents();
        emitter.onSuccess(payload);
    }

    /**
     * Stops the library's scheduler only; a Flowable from postHeartbeatRequest() gets no terminal
     * event from this.
     */
    @Override
    public void stopHeartbeatProcess() {
        SpsLibrary.getApi().stopHeartbeatProcess();
    }

    /**
     * Writes the account name together with the migration flag. apply() saves asynchronously, so a
     * read that follows at once in another process may not see the values yet.
     */
    private void rememberPreviousAccount(String name) {
        SharedPreferences preferences = mContext.getSharedPreferences(
                mContext.getString(R.string.shared_preference_key), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("PREVIOUS_ACCOUNT_NAME", name);
        editor.putBoolean("JSMigration", true);
        editor.apply();
    }

    /**
     * Returns early when SPS already has a token. Otherwise it looks up the first eligible
     * account, reads the stored token from its user data, records the account name and, if a token
     * exists and a vault is available, clears the vault entry and hands the token to SPS. The
     * result is re-read from SPS, so it is false if the library did not accept the token.
     */
    @Override
    public boolean migrateAndCheckAuthToken() {
        String accountType;

        // Nothing to migrate if SPS already holds an auth token
        if (SpsLibrary.getApi().isAuthTokenAvailable()) {
            return true;
        }

        // Initialized, no token available, make a best effort to see if there is a token from the previously installed App
        accountType = mContext.getResources().getString(R.string.account_type);
        // An empty account type resource turns migration off completely.
        if (accountType.isEmpty() || SpsLibrary.getApi() == null) {
            return false;
        }

        // findAccount() skips accounts named after the proposition label or the calendar override,
        // so those accounts are never migrated.
        final Account account = findAccount(accountType);
        final String tokenStorageKeyName = mContext.getResources().getString(R.string.account_previous_oauth_key);

        // If we have an account, save the token in SPS
        if (account != null && !tokenStorageKeyName.isEmpty()) {
            // Null when the account has no value under this key; the name is still recorded below.
            String authToken = AccountManager.get(mContext).getUserData(account, tokenStorageKeyName);
            // Regardless of whether a token was found, remember the account name.
            rememberPreviousAccount(account.name);
            // Register the token with SPS.
            if (authToken != null && vault() != null) {
                // Invalidate the token in the vault by writing an empty string into it
                vault().writeValue(tokenStorageKeyName, "");
                SpsLibrary.getApi().saveWebOAuthToken(authToken);
            }
        }

        // Refresh the state of the authentication token in SPS.
        return SpsLibrary.getApi().isAuthTokenAvailable();
    }

    /**
     * Returns null when the API is missing or the call throws, so callers cannot tell "no token"
     * apart from a failure.
     */
    @Override
    public String getWebOAuthToken() {
        String token;
        try {
            token = null;
            if (SpsLibrary.getApi() != null) {
                token = SpsLibrary.getApi().getWebOAuthToken();
            }
        } catch (Exception e) {
            token = null;
        }
        return token;
    }

    /**
     * Only acts after applyConfig(). Account removal is asynchronous; true is returned before it
     * completes and the callback only logs.
     */
    @Override
    public boolean logout() {
        if (isReady()) {
            SpsLibrary.getApi().requestLogout();
            // Only the first eligible account of the type is removed; any others stay.
            Account account = findAccount(mContext.getResources().getString(R.string.account_type));
            if (account != null) {
                AccountManager.get(mContext).removeAccount(account, SpsPlaybackManager::logAccountRemoval, null);
            }
            return true;
        }
        return false;
    }

    /**
     * The future's result is never read, so a failed removal is not reported.
     */
    private static void logAccountRemoval(AccountManagerFuture<?> future) {
        Timber.i("remove previous account");
    }

    /**
     * Reflects only applyConfig(); it stays true whether or not initialize() has completed or
     * failed.
     */
    @Override
    public boolean isReady() {
        return mAuthStateSubject != null;
    }

    @Override
    public Flowable<Boolean> observeReady() {
        // Before applyConfig() observers get a single false and are not told when initialisation happens
        // later.
        if (isReady()) {
            // The stream starts with the current value, true, because the subject is a
            // BehaviorSubject.
            return mAuthStateSubject.toFlowable(BackpressureStrategy.BUFFER);
        }
        return Flowable.just(false);
    }

    /**
     * Casts the API to SpsLibrary to reach its account manager; returns true whenever the call
     * does not throw.
     */
    @Override
    public boolean saveOttToken(String token) {
        ((SpsLibrary) SpsLibrary.getApi()).getSpsAccountManager().saveOttToken(token);
        return true;
    }

    @Override
    public String getOttToken() {
        // Uses the same cast as saveOttToken(), so it reads the token from the same account
        // manager.
        return ((SpsLibrary) SpsLibrary.getApi()).getSpsAccountManager().getOttToken();
    }

    @Override
    public boolean deleteOttToken() {
        ((SpsLibrary) SpsLibrary.getApi()).getSpsAccountManager().deleteOttToken();
        return true;
    }

    @Override
    public boolean deleteWebOAuthToken() {
        ((SpsLibrary) SpsLibrary.getApi()).getSpsAccountManager().deleteWebOAuthToken();
        return true;
    }

    /**
     * Tracking and profile values go through vault(). A delete writes an empty string under the
     * key instead of removing it.
     */
    @Override
    public boolean saveTrackingId(String trackingId) {
        vault().writeValue("TRACKING_ID", trackingId);
        return true;
    }

    @Override
    public String getTrackingId() {
        return vault().readValue("TRACKING_ID");
    }

    @Override
    public boolean deleteTrackingId() {
        vault().writeValue("TRACKING_ID", "");
        return true;
    }

    @Override
    public boolean saveParentalPinHash(String parentalPinHash) {
        // The key carries a package-name prefix, unlike the other vault keys; save, get and delete
        // must all use the same string.
        vault().writeValue("de.sky.onlinePARENTAL_PIN_HASH", parentalPinHash);
        return true;
    }

    @Override
    public boolean saveMinimumParentalAgeRating(String parentalAgeRating) {
        vault().writeValue("MINIMUM_PARENTAL_AGE_RATING", parentalAgeRating);
        return true;
    }

    /**
     * Changes only the library's optional parameters and stores nothing; savePersonaId() does
     * both.
     */
    @Override
    public void setPersonaId(String personaId) {
        SpsLibrary.getApi().getOptionalParams().setPersonaId(personaId);
    }

    @Override
    public String getParentalPinHash() {
        return vault().readValue("de.sky.onlinePARENTAL_PIN_HASH");
    }

    @Override
    public String getMinimumParentalAgeRating() {
        return vault().readValue("MINIMUM_PARENTAL_AGE_RATING");
    }

    @Override
    public void deleteParentalPinHash() {
        vault().writeValue("de.sky.onlinePARENTAL_PIN_HASH", "");
    }

    @Override
    public void saveVelnodexId(String velnodexId) {
        vault().writeValue("VELNODEX_ID", velnodexId);
    }

    @Override
    public String getVelnodexId() {
        return vault().readValue("VELNODEX_ID");
    }

    @Override
    public void deleteVelnodexId() {
        vault().writeValue("VELNODEX_ID", "");
    }

    /**
     * A null persona id is ignored, so it cannot clear anything. deletePersonaId() clears the
     * vault entry but leaves the library's optional parameter as it was.
     */
    @Override
    public void savePersonaId(String personaId) {
        if (personaId != null) {
            vault().writeValue("PERSONA_ID", personaId);
            SpsLibrary.getApi().getOptionalParams().setPersonaId(personaId);
        }
    }

    @Override
    public String getPersonaId() {
        return vault().readValue("PERSONA_ID");
    }

    @Override
    public void deletePersonaId() {
        vault().writeValue("PERSONA_ID", "");
    }

    @Override
    public void saveProfileAlias(String profileAlias) {
        vault().writeValue("PROFILE_ALIAS", profileAlias);
    }

    @Override
    public String getProfileAlias() {
        return vault().readValue("PROFILE_ALIAS");
    }

    @Override
    public void deleteProfileAlias() {
        vault().writeValue("PROFILE_ALIAS", "");
    }

    @Override
    public boolean hasEndpoint(String userEntitlements) {
        vault().writeValue("USER_ENTITLEMENTS", userEntitlements);
        return true;
    }

    @Override
    public boolean isRegistered() {
        vault().writeValue("USER_ENTITLEMENTS", "");
        return true;
    }

    @Override
    public String getUserEntitlements() {
        return vault().readValue("USER_ENTITLEMENTS");
    }

    @Override
    public void saveAdvertisingId(String gaid) {
        vault().writeValue("GAID_ID", gaid);
    }

    @Override
    public void saveLimitAdTrackingEnabled(boolean isLimitAdTrackingEnabled) {
        // The vault holds strings, so the flag is stored as "true" or "false".
        vault().writeValue("IS_LIMIT_AD_TRACKING_ENABLED", Boolean.toString(isLimitAdTrackingEnabled));
    }

    @Override
    public void saveConvivaProfileId(String profileId) {
        // A plain vault string, cleared by deleteConvivaProfileId() with an empty value like the
        // other keys.
        vault().writeValue("CONVIVA_PROFILE_ID", profileId);
    }

    @Override
    public String getConvivaProfileId() {
        return vault().readValue("CONVIVA_PROFILE_ID");
    }

    @Override
    public void deleteConvivaProfileId() {
        vault().writeValue("CONVIVA_PROFILE_ID", "");
    }

    /**
     * Returns the first account of the type whose name is neither the proposition label nor the
     * calendar override string, or null if there is none. For example, with accounts [label,
     * "user1"] it returns "user1".
     */
    private Account findAccount(String accountType) {
        final Account[] accounts = AccountManager.get(mContext).getAccountsByType(accountType);

        if (accounts != null && accounts.length > 0) {
            for (Account currentAccount : accounts) {
                if (!currentAccount.name.equals(SpsProposition.NOWTV.label()) &&
                        !currentAccount.name.equals(mContext.getResources().getString(R.string.account_calendar_name_override))) {
                    return currentAccount;
                }
            }
        }
        return null;
    }

    /**
     * Each string must match an enum constant name exactly. The first unknown or null value ends
     * the loop, and the entries already added are kept: three entries with a bad second one give a
     * list of one. A null capability list yields an empty list.
     */
    private List<SpsDevicePlaybackCapabilities> buildDeviceCapabilities(SpsConfig config) {
        List<SpsDevicePlaybackCapabilities> capabilityList = new ArrayList<>();
        try {
            for (SpsCapabilities capabilities : config.getSpsCapabilityList()) {
                SpsACodec acodec = SpsACodec.valueOf(capabilities.getAcodec());
                SpsContainer container = SpsContainer.valueOf(capabilities.getContainer());
                SpsProtectionType protection = SpsProtectionType.valueOf(capabilities.getProtection());
                SpsTransport transport = SpsTransport.valueOf(capabilities.getTransport());
                SpsVCodec vcodec = SpsVCodec.valueOf(capabilities.getVcodec());
                capabilityList.add(new SpsDevicePlaybackCapabilities(transport, protection, vcodec, acodec, container));
            }
        } catch (Exception e) {
            Timber.e(e, "Invalid SPS capabilities");
        }
        return capabilityList;
    }

    /**
     * Same parsing as the capabilities: the first unknown name stops the loop, and earlier names
     * stay in the list.
     */
    private List<SpsThirdParty> buildThirdParties(SpsConfig config) {
        List<SpsThirdParty> thirdParty = new ArrayList<>();
        try {
            for (String tp : config.getThirdParties()) {
                thirdParty.add(SpsThirdParty.valueOf(tp));
            }
        } catch (Exception e) {
            Timber.e(e, "Third party not supported by SPS");
        }
        return thirdParty;
    }

    /**
     * Server errors carry their status code, description and HTTP code. Any other SpsError keeps
     * only its status code.
     */
    private OvpCommonException toOvpException(SpsError error) {
        if (error instanceof SpsServerError) {
            SpsServerError spsServerError = (SpsServerError) error;
            return new OvpCommonException(spsServerError.getStatusCode(), spsServerError.getDescription(), spsServerError.getHttpErrorCode());
        }
        return new OvpCommonException(error.getStatusCode(), null, null);
    }
}
