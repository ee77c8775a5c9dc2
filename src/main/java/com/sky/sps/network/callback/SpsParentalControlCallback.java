/*
 * Wraps another callback: on success it first saves the rating, hashed PIN and last modified date
 * through the account manager, then passes the same payload on; errors pass straight through.
 */
package com.sky.sps.network.callback;

import com.sky.sps.account.SpsAccountManager;
import com.sky.sps.api.auth.SpsParentalControlResponsePayload;
import com.sky.sps.client.SpsCallback;
import com.sky.sps.errors.SpsError;

/**
 * Stores the parental control settings for the offline PIN checks, then hands them on.
 */
public class SpsParentalControlCallback implements SpsCallback<SpsParentalControlResponsePayload> {

    private final SpsAccountManager accountManager;
    private final SpsCallback<SpsParentalControlResponsePayload> callback;

    public SpsParentalControlCallback(SpsAccountManager accountManager,
                                      SpsCallback<SpsParentalControlResponsePayload> callback) {
        this.accountManager = accountManager;
        this.callback = callback;
    }

    @Override
    public void onSuccess(SpsParentalControlResponsePayload payload) {
        if (payload != null) {
            accountManager.savePinInfo(payload.getRating(), payload.getHashedPin(), payload.getLastModifiedDate());
        }
        // Called even when the payload is null, so the wrapped callback must handle a null
        // success.
        callback.onSuccess(payload);
    }

    @Override
    public void onError(SpsError error) {
        callback.onError(error);
    }
}
