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
    Completable initialize();

    void start();

    void release();

    boolean isStarted();

    boolean isActive();

    void reset();

    void clearCache();

    void clearAll();

    boolean isReady();

    boolean isOffline();

    void setDebugEnabled(boolean enabled);

    boolean isDebugMode();

    /**
     * Takes a built SpsConfig, so every property is already set and non-null.
     */
    void applyConfig(SpsConfig newConfig);

    void setPersonaId(String personaId);

    boolean checkPlayable(String assetId);

    /**
     * This and the fetchToken variants below all yield the same payload type. They differ only in
     * which of user token, pass details and pin they take.
     */
    Single<SpsBaseTokenResponsePayload<SpsBaseProtectionPayload, SpsEndpointPayloadWithAds>> fetchToken(String assetId);

    Flowable<Void> postHeartbeatRequest(PriorityProvider priorityProvider);

    String getVelnodexId();

    void setEndpoint(String endpoint);

    String getEndpoint();

    boolean hasEndpoint(String id);

    String getConvivaProfileId();

    boolean isRegistered();

    String getSessionId();

    void setSessionId(String sessionId);

    void setSessionToken(String sessionToken);

    String getAccessToken();

    String getPlayToken();

    void setPlayToken(String token);

    boolean isLoggedIn();

    String getUserName();

    String getUserEntitlements();

    void deleteConvivaProfileId();

    void setCountry(String country);

    String getRegion();

    void setRegion(String region);

    String getDeviceType();

    boolean isEntitled(String assetId);

    boolean hasAccess(String assetId);

    Single<SpsUserDetailsResponsePayload> fetchUserDetails(SpsCallback<SpsUserDetailsResponsePayload> callback);

    Single<SpsBaseTokenResponsePayload<SpsBaseProtectionPayload, SpsEndpointPayloadWithAds>> fetchTokenWithPass(String assetId,
                                                                                                          SpsPassDetails passDetails);

    Single<SpsBaseTokenResponsePayload<SpsBaseProtectionPayload, SpsEndpointPayloadWithAds>> fetchTokenForUser(String assetId,
                                                                                                         String userToken);

    Single<SpsBaseTokenResponsePayload<SpsBaseProtectionPayload, SpsEndpointPayloadWithAds>> fetchTokenForUserWithPass(String assetId,
                                                                                                                 String userToken,
                                                                                                                 SpsPassDetails passDetails);

    Single<SpsBaseTokenResponsePayload<SpsBaseProtectionPayload, SpsEndpointPayloadWithAds>> fetchTokenForUserWithPin(String assetId,
                                                                                                                String userToken,
                                                                                                                String pin);

    Single<SpsBaseTokenResponsePayload<SpsBaseProtectionPayload, SpsEndpointPayloadWithAds>> fetchVariantTokenWithPass(String assetId,
                                                                                                                   String userToken,
                                                                                                                   String pin,
                                                                                                                   SpsPassDetails passDetails);

    /**
     * Refresh variants take the asset id and an existing token, optionally with pass details.
     */
    Single<SpsBaseTokenResponsePayload<SpsBaseProtectionPayload, SpsEndpointPayloadWithAds>> refreshToken(String assetId, String token);

    Single<SpsBaseTokenResponsePayload<SpsBaseProtectionPayload, SpsEndpointPayloadWithAds>> refreshTokenWithPass(String assetId,
                                                                                                            String token,
                                                                                                            SpsPassDetails spsPassDetails);

    Flowable<Boolean> checkDrmActivation();

    Completable sendHeartbeat(String sessionId, Long time, Long priority);

    boolean isPassValid(String assetId);
}
