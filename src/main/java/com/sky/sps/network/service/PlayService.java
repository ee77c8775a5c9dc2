/*
 * Declares Retrofit POST calls that get playout tokens for events, live content and on-demand
 * content. The boolean parameters are not part of the payload. They travel as headers named by the
 * SpsHeaderInterceptor flag constants. That interceptor reads them to add pin-override or coppa
 * headers, then removes them before the request is sent.
 */
package com.sky.sps.network.service;

import com.sky.sps.api.play.event.SpsEventRequestPayload;
import com.sky.sps.api.play.event.SpsEventResponsePayload;
import com.sky.sps.api.play.live.SpsPlayLiveRequestPayload;
import com.sky.sps.api.play.live.SpsPlayLiveResponsePayload;
import com.sky.sps.api.play.vod.SpsPlayVodRequestPayload;
import com.sky.sps.api.play.vod.SpsPlayVodResponsePayload;
import com.sky.sps.network.interceptor.SpsHeaderInterceptor;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * getEventToken takes only the pin-override flag, so event requests never carry the coppa flag;
 * the live and on-demand calls take both. Retrofit writes a boolean header argument as "true" or
 * "false", and only "true" turns the matching header on.
 */
public interface PlayService {

    /**
     * Gets a {@link SpsEventResponsePayload} for the requested event
     * sources.
     */
    @Headers({
            "Content-Type: application/vnd.playevent.v1+json",
            "accept: application/vnd.playevent.v1+json"
    })
    @POST("/video/playouts/event")
    Call<SpsEventResponsePayload> getEventToken(@Header(SpsHeaderInterceptor.SPS_HEADER_INTERCEPTOR_PINOVERRIDE_FLAG) boolean shouldOverridePin,
                                                @Body SpsEventRequestPayload eventRequestPayload);

    /**
     * Gets a {@link SpsPlayLiveResponsePayload} for a requested content
     * playon asset as part of the request body.
     */
    @Headers({
            "Content-Type: application/vnd.playlive.v1+json",
            "accept: application/vnd.playlive.v1+json"
    })
    @POST("/video/playouts/live")
    Call<SpsPlayLiveResponsePayload> getLiveToken(@Header(SpsHeaderInterceptor.SPS_HEADER_INTERCEPTOR_PINOVERRIDE_FLAG) boolean shouldOverridePin,
                                                  @Header(SpsHeaderInterceptor.SPS_HEADER_INTERCEPTOR_COPPA_FLAG) boolean isCoppa,
                                                  @Body SpsPlayLiveRequestPayload playLiveRequestPayload);

    /**
     * Gets a {@link SpsPlayVodResponsePayload} for a requested content playon asset as part of the
     * request body.
     */
    @Headers({
            "Content-Type: application/vnd.playvod.v1+json",
            "accept: application/vnd.playvod.v1+json"
    })
    @POST("/video/playouts/vod")
    Call<SpsPlayVodResponsePayload> getVodToken(@Header(SpsHeaderInterceptor.SPS_HEADER_INTERCEPTOR_PINOVERRIDE_FLAG) boolean shouldOverridePin,
                                                @Header(SpsHeaderInterceptor.SPS_HEADER_INTERCEPTOR_COPPA_FLAG) boolean isCoppa,
                                                @Body SpsPlayVodRequestPayload playVodRequestPayload);
}
