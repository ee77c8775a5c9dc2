/*
 * Declares what the player needs from the Sky SPS client: setup and readiness, storing and
 * removing identity values and tokens, playback token requests for live and on-demand assets,
 * heartbeats, bookmarks and user details. Asynchronous work is exposed as RxJava 2 types
 * (Completable, Single, Flowable), while stored values are read and written through plain
 * synchronous getters and setters. Readiness can be polled with isReady or followed over time with
 * observeReady. Settings arrive as an SpsConfig through applyConfig.
 */
package com.selnelix.player.sps;

import com.sky.sps.api.auth.SpsUserDetailsResponsePayload;
import com.sky.sps.api.common.SpsBaseTokenResponsePayload;
import com.sky.sps.api.common.payload.SpsBaseProtectionPayload;
import com.sky.sps.api.play.payload.SpsEndpointPayloadWithAds;
import com.sky.sps.api.play.payload.SpsPassDetails;
import com.sky.sps.client.SpsCallback;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;

/**
 * Abstraction over the Sky SPS client library.
 */
public interface SpsApi {
    /**
     * A Completable carries no value, so subscribers learn only whether setup finished or failed.
     */
    Completable initialize();

    void deleteVelnodexId();

    void stopHeartbeatProcess();

    /**
     * Like the other boolean-returning save and delete methods here, this reports an outcome to
     * the caller; the void variants return nothing to check.
     */
    boolean logout();

    boolean deleteWebOAuthToken();

    void deleteParentalPinHash();

    void deleteProfileAlias();

    void deletePersonaId();

    boolean isReady();

    boolean deleteOttToken();

    void saveLimitAdTrackingEnabled(boolean isLimitAdTrackingEnabled);

    boolean migrateAndCheckAuthToken();

    /**
     * A config made with SpsConfig.newBuilder has every property set, because its build step
     * throws otherwise.
     */
    void applyConfig(SpsConfig newConfig);

    void setPersonaId(String personaId);

    boolean saveOttToken(String token);

    /**
     * This and the other live and VOD token requests below all yield the same payload type. They
     * differ only in which of user token, pass details and provider variant they take.
     */
    Single<SpsBaseTokenResponsePayload<SpsBaseProtectionPayload, SpsEndpointPayloadWithAds>> fetchLiveTokenWithPinOverride(String assetId);

    /**
     * In RxJava 2 a Flowable cannot emit null, so a Flowable of Void delivers no items and a
     * subscriber sees only its completion or error; the PriorityProvider is passed in on each
     * call.
     */
    Flowable<Void> postHeartbeatRequest(PriorityProvider priorityProvider);

    String getVelnodexId();

    void saveProfileAlias(String profileAlias);

    String getPersonaId();

    boolean hasEndpoint(String id);

    String getConvivaProfileId();

    boolean isRegistered();

    String getWebOAuthToken();

    void saveVelnodexId(String velnodexId);

    void saveWebOAuthToken(String token);

    String getTrackingId();

    String getParentalPinHash();

    void savePersonaId(String personaId);

    boolean deleteTrackingId();

    String getOttToken();

    String getUserEntitlements();

    void deleteConvivaProfileId();

    void saveAdvertisingId(String advertisingId);

    String getMinimumParentalAgeRating();

    void saveConvivaProfileId(String profileId);

    String getProfileAlias();

    boolean saveParentalPinHash(String parentalPinHash);

    boolean saveTrackingId(String trackingId);

    /**
     * Declares both an SpsCallback parameter and a Single return of the same payload type; which
     * of the two delivers the result is left to the implementation.
     */
    Single<SpsUserDetailsResponsePayload> fetchUserDetails(SpsCallback<SpsUserDetailsResponsePayload> callback);

    Single<SpsBaseTokenResponsePayload<SpsBaseProtectionPayload, SpsEndpointPayloadWithAds>> fetchLiveTokenWithPassDetailsWithPinOverride(String assetId,
                                                                                                          SpsPassDetails passDetails);

    /**
     * VOD requests take the user token as an argument, while the pin-override live requests take
     * only the asset id and, optionally, pass details.
     */
    Single<SpsBaseTokenResponsePayload<SpsBaseProtectionPayload, SpsEndpointPayloadWithAds>> fetchVodToken(String assetId,
                                                                                                         String userToken);

    Single<SpsBaseTokenResponsePayload<SpsBaseProtectionPayload, SpsEndpointPayloadWithAds>> fetchVodTokenWithPassDetails(String assetId,
                                                                                                                 String userToken,
                                                                                                                 SpsPassDetails passDetails);

    /**
     * Adds a third String argument, named pin, to the plain VOD request; the pass-details variant
     * below takes the same argument before its SpsPassDetails.
     */
    Single<SpsBaseTokenResponsePayload<SpsBaseProtectionPayload, SpsEndpointPayloadWithAds>> fetchVodTokenWithProviderVariantId(String assetId,
                                                                                                                String userToken,
                                                                                                                String pin);

    Single<SpsBaseTokenResponsePayload<SpsBaseProtectionPayload, SpsEndpointPayloadWithAds>> fetchVodTokenWithPassDetailsWithProviderVariantId(String assetId,
                                                                                                                   String userToken,
                                                                                                                   String pin,
                                                                                                                   SpsPassDetails passDetails);

    /**
     * Live token requests without the pin override take the service id and a token, optionally
     * with pass details.
     */
    Single<SpsBaseTokenResponsePayload<SpsBaseProtectionPayload, SpsEndpointPayloadWithAds>> fetchLiveToken(String assetId, String token);

    Single<SpsBaseTokenResponsePayload<SpsBaseProtectionPayload, SpsEndpointPayloadWithAds>> fetchLiveTokenWithPassDetails(String assetId,
                                                                                                            String token,
                                                                                                            SpsPassDetails spsPassDetails);

    /**
     * Stream counterpart of isReady, so callers can react to each Boolean it emits instead of
     * polling.
     */
    Flowable<Boolean> observeReady();

    /**
     * Bookmark and timestamp are boxed Long values, so the signature admits null; the Completable
     * carries no payload.
     */
    Completable createBookmark(String contentId, Long bookmark, Long timestamp);

    /**
     * The rating is stored as a String, the same type getMinimumParentalAgeRating returns.
     */
    boolean saveMinimumParentalAgeRating(String parentalAgeRating);
}
