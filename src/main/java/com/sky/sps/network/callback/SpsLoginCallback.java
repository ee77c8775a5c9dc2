/*
 * Turns a login outcome into calls on the auth callback. A success that carries no user token is
 * treated as a failure with code OVP_INVALID_RESPONSE, and errors are split by HTTP status.
 */
package com.sky.sps.network.callback;

import com.sky.sps.api.SpsAuthCallback;
import com.sky.sps.api.auth.SpsLoginResponsePayload;
import com.sky.sps.client.SpsCallback;
import com.sky.sps.errors.SpsError;
import com.sky.sps.errors.SpsErrorParser;
import com.sky.sps.errors.SpsServerError;
import com.sky.sps.utils.TextUtils;

/**
 * Ends a login: the user token on success; a refusal with HTTP 401 means the web token is no
 * longer valid.
 */
public class SpsLoginCallback implements SpsCallback<SpsLoginResponsePayload> {

    private final SpsAuthCallback authCallback;
    private final SpsErrorParser errorParser;

    public SpsLoginCallback(SpsAuthCallback authCallback, SpsErrorParser errorParser) {
        this.authCallback = authCallback;
        this.errorParser = errorParser;
    }

    @Override
    public void onSuccess(SpsLoginResponsePayload payload) {
        if (payload == null || TextUtils.isEmpty(payload.getUserToken())) {
            authCallback.onLoginFailure(errorParser.newSpsServerError("OVP_INVALID_RESPONSE"));
        } else {
            authCallback.onLoginSuccess(payload.getUserToken());
        }
    }

    @Override
    public void onError(SpsError error) {
        // Only a server error whose HTTP status is 401 counts as an invalid web token; network
        // errors, and server errors made locally with a null status, go to the generic failure.
        if (error instanceof SpsServerError && Integer.valueOf(401).equals(((SpsServerError) error).getHttpErrorCode())) {
            authCallback.onLoginFailureWebTokenInvalid(error);
        } else {
            authCallback.onLoginFailure(error);
        }
    }
}
