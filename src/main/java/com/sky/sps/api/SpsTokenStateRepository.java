/*
 * Derives the token availability state from the tokens the account manager stores plus an
 * in-memory flag for a running login. Every method is synchronized, so the flag and the token
 * writes change together. Setting the flag marks a login as started; saving, invalidating or
 * clearing tokens ends it.
 */
package com.sky.sps.api;

import com.sky.sps.account.SpsAccountManager;

/**
 * The state of the user's tokens, kept by the account manager, plus whether a login is running.
 */
public class SpsTokenStateRepository {

    private final SpsAccountManager accountManager;
    /**
     * Kept only in memory, so each new repository starts with no login pending.
     */
    private boolean ottTokenRequestPending;

    public SpsTokenStateRepository(SpsAccountManager accountManager) {
        this.accountManager = accountManager;
    }

    /**
     * Checks run in order. A missing auth token gives NO_TOKENS even when an OTT token is stored.
     * Otherwise a stored OTT token gives OK, and failing that the pending flag decides between the
     * remaining two states.
     */
    public synchronized SpsTokenAvailabilityState getTokenAvailabilityState() {
        if (!accountManager.isAuthTokenAvailable()) {
            return SpsTokenAvailabilityState.NO_TOKENS;
        }
        if (accountManager.isOttTokenAvailable()) {
            return SpsTokenAvailabilityState.OK;
        }
        return ottTokenRequestPending
                ? SpsTokenAvailabilityState.OTT_TOKEN_REQUEST_PENDING
                : SpsTokenAvailabilityState.NO_OTT_TOKEN;
    }

    public synchronized void setOttTokenRequestPending() {
        ottTokenRequestPending = true;
    }

    public synchronized void saveOttToken(String ottToken) {
        accountManager.saveOttToken(ottToken);
        ottTokenRequestPending = false;
    }

    public synchronized void invalidateOttToken() {
        accountManager.deleteOttToken();
        ottTokenRequestPending = false;
    }

    public synchronized void clearTokens() {
        accountManager.deleteAllTokens();
        ottTokenRequestPending = false;
    }
}
