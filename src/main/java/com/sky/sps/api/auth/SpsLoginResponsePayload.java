/*
 * Gson target for the login reply, exposing the "userToken" value, which stays null if the
 * response has no such key.
 */
package com.sky.sps.api.auth;

import com.google.gson.annotations.SerializedName;

public class SpsLoginResponsePayload {

    @SerializedName("userToken")
    private String userToken;

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }
}
