package com.sky.sps.api;

import android.support.annotation.NonNull;

import retrofit2.Response;

/**
 * Converts a Retrofit response into a payload, so implementations can fold header data such as
 * cache expiry into it.
 */
public interface SpsCustomResponseWriter<T> {

    /**
     * Customized retrofit response payload
     *
     * @param response to extract cache data
     * @return {@link T} customized response
     */
    T customiseResponse(@NonNull Response<T> response);

}
