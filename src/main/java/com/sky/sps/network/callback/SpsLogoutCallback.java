package com.sky.sps.network.callback;

import com.sky.sps.api.SpsAuthCallback;
import com.sky.sps.api.auth.SpsLogoutResponsePayload;
import com.sky.sps.client.SpsCallback;
import com.sky.sps.errors.SpsError;

/**
 * Clears the tokens once the logout request has ended, whether or not the server took it.
 */
public class SpsLogoutCallback implements SpsCallback<SpsLogoutResponsePayload> {

    private final SpsAuthCallback authCallback;

    public SpsLogoutCallback(SpsAuthCallback authCallback) {
        this.authCallback = authCallback;
    }

    @Override
    public void onSuccess(SpsLogoutResponsePayload payload) {
        authCallback.onLogout();
    }

    @Override
    public void onError(SpsError error) {
        authCallback.onLogout();
    }
}
