package com.sky.sps.client;

import com.sky.sps.errors.SpsError;

/**
 * Result of one SPS request: the payload on success, the error otherwise.
 */
public interface SpsCallback<T> {

    void onSuccess(T payload);

    void onError(SpsError error);
}
