package com.selnelix.player.sps;

import com.sky.sps.api.auth.SpsUserDetailsResponsePayload;
import com.sky.sps.api.common.SpsBaseTokenResponsePayload;
import com.sky.sps.api.common.payload.SpsBaseProtectionPayload;
import com.sky.sps.api.play.payload.SpsEndpointPayloadWithAds;
import com.sky.sps.api.play.payload.SpsPassDetails;
import com.sky.sps.client.SpsCallback;

import io.reactivex.h_2;
import io.reactivex.u;

/**
 * Abstraction over the Sky SPS client library.
 */
public interface SpsApi {
    io.reactivex.b_2 initialize();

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

    void setUserAgent(String userAgent);

    boolean checkPlayable(String assetId);

    /**
     * This and the fetchToken variants below all yield the same payload type. They differ only in
     * which of user token, pass details and pin they take.
     */
    u<SpsBaseTokenResponsePayload<SpsBaseProtectionPayload, SpsEndpointPayloadWithAds>> fetchToken(String assetId);

    h_2<Void> postHeartbeatRequest(PriorityProvider priorityProvider);

    String getPlayUrl();

    void setEndpoint(String endpoint);

    String getEndpoint();

    boolean hasEndpoint(String id);

    String getVersion();

    boolean isRegistered();

    String getSessionId();

    void setSessionId(String sessionId);

    void setSessionToken(String sessionToken);

    String getAccessToken();

    String getPlayToken();

    void setPlayToken(String token);

    boolean isLoggedIn();

    String getUserName();

    String getUserToken();

    void logout();

    void setCountry(String country);

    String getRegion();

    void setRegion(String region);

    String getDeviceType();

    boolean isEntitled(String assetId);

    boolean hasAccess(String assetId);

    u<SpsUserDetailsResponsePayload> fetchUserDetails(SpsCallback<SpsUserDetailsResponsePayload> callback);

    u<SpsBaseTokenResponsePayload<SpsBaseProtectionPayload, SpsEndpointPayloadWithAds>> fetchTokenWithPass(String assetId,
                                                                                                          SpsPassDetails passDetails);

    u<SpsBaseTokenResponsePayload<SpsBaseProtectionPayload, SpsEndpointPayloadWithAds>> fetchTokenForUser(String assetId,
                                                                                                         String userToken);

    u<SpsBaseTokenResponsePayload<SpsBaseProtectionPayload, SpsEndpointPayloadWithAds>> fetchTokenForUserWithPass(String assetId,
                                                                                                                 String userToken,
                                                                                                                 SpsPassDetails passDetails);

    u<SpsBaseTokenResponsePayload<SpsBaseProtectionPayload, SpsEndpointPayloadWithAds>> fetchTokenForUserWithPin(String assetId,
                                                                                                                String userToken,
                                                                                                                String pin);

    u<SpsBaseTokenResponsePayload<SpsBaseProtectionPayload, SpsEndpointPayloadWithAds>> getVodTokenWithPassDetails2(String assetId,
                                                                                                                   String userToken,
                                                                                                                   String pin,
                                                                                                                   SpsPassDetails passDetails);

    /**
     * Refresh variants take the asset id and an existing token, optionally with pass details.
     */
    u<SpsBaseTokenResponsePayload<SpsBaseProtectionPayload, SpsEndpointPayloadWithAds>> refreshToken(String assetId, String token);

    u<SpsBaseTokenResponsePayload<SpsBaseProtectionPayload, SpsEndpointPayloadWithAds>> refreshTokenWithPass(String assetId,
                                                                                                            String token,
                                                                                                            SpsPassDetails spsPassDetails);

    h_2<Boolean> checkDrmActivation();

    io.reactivex.b_2 sendHeartbeat(String sessionId, Long time, Long priority);

    boolean isPassValid(String assetId);
}
