/*
 * Maps the AccountInfo contract onto an SpsApi service, with an optional KeyValueStore that caches
 * the OAuth token under the key "oauth_token". Token reads go to the cache first and fall back to
 * SPS, copying any non-empty SPS value into the cache. Saving writes to SPS and then to the cache,
 * and removing clears both. All other methods pass straight through to the matching SPS call.
 */
package com.sky.skyid;

import android.text.TextUtils;

import com.selnelix.NowTVApp;
import com.selnelix.callbacks.AccountInfo;
import com.selnelix.player.sps.SpsApi;

public class AppAccountManagerAdapter implements AccountInfo {

    private final SpsApi spsService;
    /**
     * May be null; every use below checks for null first, so without a store all token calls go to
     * SPS alone.
     */
    private final KeyValueStore tokenStore;

    public AppAccountManagerAdapter(SpsApi spsService, KeyValueStore tokenStore) {
        this.spsService = spsService;
        if (spsService == null) {
            NowTVApp.getInstance().flushReactQueue();
        }
        this.tokenStore = tokenStore;
    }

    @Override
    public boolean saveOAuthToken(String token) {
        spsService.saveWebOAuthToken(token);
        if (tokenStore != null) {
            tokenStore.put("oauth_token", token);
        }
        return true;
    }

    @Override
    public boolean removeOAuthToken() {
        if (tokenStore != null) {
            // clear() empties the whole store, not just "oauth_token". The result comes only from
            // deleteWebOAuthToken(), and the two calls before it have their results discarded.
            tokenStore.clear();
        }
        spsService.logout();
        spsService.deleteOttToken();
        return spsService.deleteWebOAuthToken();
    }

    @Override
    public String getOAuthToken() {
        if (tokenStore != null && tokenStore.get("oauth_token") != null) {
            return tokenStore.get("oauth_token");
        }
        // Fall back to the SPS session and cache it locally when present
        String accToken = spsService.getWebOAuthToken();
        // Only a non-empty SPS token is cached, so an empty result is not stored and the next call
        // asks SPS again.
        if (tokenStore != null && !TextUtils.isEmpty(accToken)) {
            tokenStore.put("oauth_token", accToken);
        }
        return accToken;
    }

    @Override
    public String getAccessToken() {
        return getOAuthToken();
    }

    @Override
    public boolean isSignedIn() {
        return !TextUtils.isEmpty(getOAuthToken());
    }

    @Override
    public boolean isReady() {
        return spsService.isReady();
    }

    @Override
    public boolean saveAnalyticsTrackingId(String id) {
        return spsService.saveTrackingId(id);
    }

    @Override
    public boolean removeAnalyticsTrackingId() {
        return spsService.deleteTrackingId();
    }

    @Override
    public boolean saveParentalPin(String pin) {
        return spsService.saveParentalPinHash(pin);
    }

    @Override
    public boolean saveRating(String rating) {
        return spsService.saveMinimumParentalAgeRating(rating);
    }

    @Override
    public String getAnalyticsTrackingId() {
        return spsService.getTrackingId();
    }

    @Override
    public boolean saveOttToken(String token) {
        return spsService.saveOttToken(token);
    }

    @Override
    public void saveConvivaProfileId(String token) {
        spsService.saveConvivaProfileId(token);
    }

    @Override
    public void saveVelnoDexId(String token) {
        spsService.saveVelnodexId(token);
    }

    @Override
    public void removeVelnoDexId() {
        spsService.deleteVelnodexId();
    }

    @Override
    public void removeConvivaProfileId() {
        spsService.deleteConvivaProfileId();
    }

    @Override
    public void savePersonaId(String endPoint) {
        spsService.savePersonaId(endPoint);
    }

    @Override
    public void removePersonaId() {
        spsService.deletePersonaId();
    }

    @Override
    public String getPersonaId() {
        return spsService.getPersonaId();
    }

    @Override
    public void saveProfileAlias(String profileAlias) {
        spsService.saveProfileAlias(profileAlias);
    }

    @Override
    public void removeProfileAlias() {
        spsService.deleteProfileAlias();
    }

    @Override
    public String getProfileAlias() {
        return spsService.getProfileAlias();
    }

    @Override
    public void saveUserEntitlement(String entitlementId) {
        spsService.hasEndpoint(entitlementId);
    }

    @Override
    public void removeUserEntitlement() {
        spsService.isRegistered();
    }

    @Override
    public String getUserEntitlement() {
        return spsService.getUserEntitlements();
    }

    @Override
    public String getOttToken() {
        return spsService.getOttToken();
    }

    @Override
    public boolean removeOttToken() {
        if (tokenStore != null) {
            tokenStore.remove("oauth_token");
        }
        return spsService.deleteOttToken();
    }

    @Override
    public String getParentalPin() {
        return spsService.getParentalPinHash();
    }

    @Override
    public String getRating() {
        return spsService.getMinimumParentalAgeRating();
    }

    @Override
    public void removeParentalPin() {
        spsService.deleteParentalPinHash();
    }

}
