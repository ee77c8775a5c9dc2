/*
 * Read-only view of a parental-control response. Gson fills the rating, hashed PIN and
 * last-modified date, and the getters return them as raw strings, with no parsing of the date and
 * null for any absent key.
 */
package com.sky.sps.api.auth;

import com.google.gson.annotations.SerializedName;

public class SpsParentalControlResponsePayload {

    @SerializedName("rating")
    private String rating;

    @SerializedName("hashedPin")
    private String hashedPin;

    @SerializedName("lastModifiedDate")
    private String lastModifiedDate;

    public String getRating() {
        return rating;
    }

    public String getHashedPin() {
        return hashedPin;
    }

    public String getLastModifiedDate() {
        return lastModifiedDate;
    }

}
