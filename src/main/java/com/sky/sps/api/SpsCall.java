package com.sky.sps.api;

import com.sky.sps.client.SpsCallback;

/**
 * One request of the SPS client, with the callback its result goes to.
 */
public interface SpsCall<RETURN, CALL> {

    CALL getCall();

    SpsCallback<RETURN> getCallback();
}
