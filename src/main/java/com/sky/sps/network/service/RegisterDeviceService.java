/*
 * Declares a single Retrofit POST that registers a device, with the adddevice v1 media type as
 * both Content-Type and accept.
 */
package com.sky.sps.network.service;

import com.sky.sps.api.registerdevice.SpsRegisterDeviceRequestPayload;
import com.sky.sps.api.registerdevice.SpsRegisterDeviceResponsePayload;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * The request is sent only when the returned Call is executed or enqueued.
 */
public interface RegisterDeviceService {

    /**
     * Used to register a device.
     */
    @Headers({
            "Content-Type: application/vnd.adddevice.v1+json",
            "accept: application/vnd.adddevice.v1+json"
    })
    @POST("/dcm/devices")
    Call<SpsRegisterDeviceResponsePayload> registerDevice(
            @Body SpsRegisterDeviceRequestPayload registerDeviceRequestPayload);
}
