package com.sky.sps.network.service;

import com.sky.sps.api.heartbeat.SpsHeartbeatStartRequestPayload;
import com.sky.sps.api.heartbeat.SpsHeartbeatStartResponsePayload;
import com.sky.sps.api.heartbeat.SpsHeartbeatStopRequestPayload;
import com.sky.sps.api.heartbeat.SpsHeartbeatStopResponsePayload;
import com.sky.sps.network.interceptor.SpsHeaderInterceptor;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.PUT;
import retrofit2.http.Url;

public interface HeartbeatService {

    /**
     * Start playback reporting
     *
     * @param tokenUrl Url for token to make api call with
     * @param payload  Payload with media details
     */
    @PUT
    @Headers({
            "Content-Type: application/vnd.heartbeat.v1+json",
            "accept: application/vnd.heartbeat.v1+json"
    })
    Call<SpsHeartbeatStartResponsePayload> startHeartbeat(@Url String tokenUrl,
                                                          @Header(SpsHeaderInterceptor.SPS_HEADER_INTERCEPTOR_COPPA_FLAG) boolean isCoppa,
                                                          @Body SpsHeartbeatStartRequestPayload payload);

    /**
     * Stop playback reporting.
     *
     * @param tokenUrl Url for token to make api call with
     * @param payload  Payload with media details
     */
    @PUT
    @Headers({
            "Content-Type: application/vnd.stopstream.v1+json",
            "accept: application/vnd.stopstream.v1+json"
    })
    Call<SpsHeartbeatStopResponsePayload> stopHeartbeat(@Url String tokenUrl,
                                                        @Header(SpsHeaderInterceptor.SPS_HEADER_INTERCEPTOR_COPPA_FLAG) boolean isCoppa,
                                                        @Body SpsHeartbeatStopRequestPayload payload);
}
