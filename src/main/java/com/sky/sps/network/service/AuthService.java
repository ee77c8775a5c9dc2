package com.sky.sps.network.service;

import com.sky.sps.api.auth.SpsLoginRequestPayload;
import com.sky.sps.api.auth.SpsLoginResponsePayload;
import com.sky.sps.api.auth.SpsLogoutResponsePayload;
import com.sky.sps.api.auth.SpsParentalControlResponsePayload;
import com.sky.sps.api.auth.SpsUserDetailsResponsePayload;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Each call sends the same vendor media type as Content-Type and accept, so a version change must
 * update both strings. logout takes no token argument. It relies on the user token header that
 * SpsHeaderInterceptor adds from the account manager, so it only signs out the user stored there.
 */
public interface AuthService {

    /**
     * Retrieves the details of the current user.
     */
    @Headers({
            "Content-Type: application/vnd.userinfo.v2+json",
            "accept: application/vnd.userinfo.v2+json",
    })
    @GET("/auth/users/me")
    Call<SpsUserDetailsResponsePayload> getUserDetails();

    /**
     * Retrieves the parental control settings of the current user.
     */
    @Headers({
            "Content-Type: application/vnd.parental-control.v1+json",
            "accept: application/vnd.parental-control.v1+json",
    })
    @GET("/auth/users/me/parental-control")
    Call<SpsParentalControlResponsePayload> getParentalControl();

    /**
     * Retrieves ott tokens for the given login request.
     */
    @Headers({
            "Content-Type: application/vnd.tokens.v1+json",
            "accept: application/vnd.tokens.v1+json",
    })
    @POST("/auth/tokens")
    Call<SpsLoginResponsePayload> login(@Body SpsLoginRequestPayload loginRequestPayload);

    /**
     * Invalidates the current ott user token. The token is coming from the sps
     * account manager, and should not be passed to this method.
     */
    @Headers({
            "Content-Type: application/vnd.destroytoken.v1+json",
            "accept: application/vnd.destroytoken.v1+json",
    })
    @DELETE("/auth/tokens")
    Call<SpsLogoutResponsePayload> logout();
}
