/*
 * One entitlement from the user-details response. Gson fills the name, end date, duration, state
 * and list of indicative content segments, and the getters return them unchanged. All of these
 * values stay strings, so any date or duration parsing is left to callers.
 */
package com.sky.sps.api.auth;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SpsUserDetailsEntitlementItem {

    @SerializedName("name")
    String name;

    @SerializedName("endDate")
    String endDate;

    @SerializedName("duration")
    String duration;

    @SerializedName("state")
    String state;

    @SerializedName("indicativeContentSegments")
    List<SpsSegmentsItem> indicativeContentSegments;

    /**
     * Stores the given list reference itself, so later changes to that list show through
     * getIndicativeContentSegments.
     */
    public SpsUserDetailsEntitlementItem(String name, String endDate, String duration, String state, List<SpsSegmentsItem> indicativeContentSegments) {
        this.name = name;
        this.endDate = endDate;
        this.duration = duration;
        this.state = state;
        this.indicativeContentSegments = indicativeContentSegments;
    }

    public String getState() { return state; }

    public String getName() { return name; }

    public List<SpsSegmentsItem> getIndicativeContentSegments() {
        return indicativeContentSegments;
    }

    public String getDuration() { return duration; }

    public String getEndDate() { return endDate; }

}
