/*
 * Creates the login request call for a payload and pairs it with the callback that receives the
 * login result.
 */
package com.sky.sps.api;

import com.sky.sps.api.auth.SpsLoginRequestPayload;
import com.sky.sps.api.auth.SpsLoginResponsePayload;
import com.sky.sps.network.callback.SpsLoginCallback;

public interface SpsLoginCallCreator {

    SpsCall<SpsLoginResponsePayload, ?> createSpsLoginCall(SpsLoginRequestPayload payload, SpsLoginCallback callback);
}
