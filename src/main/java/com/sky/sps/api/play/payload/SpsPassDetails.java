package com.sky.sps.api.play.payload;

import com.google.gson.annotations.SerializedName;

/**
 * The pass a playout is requested under: its name and duration.
 */
public class SpsPassDetails {

    @SerializedName("name")
    private final String name;

    @SerializedName("duration")
    private final String duration;

    public SpsPassDetails(String name, String duration) {
        this.name = name;
        this.duration = duration;
    }

    public String getName() {
        return name;
    }

    public String getDuration() {
        return duration;
    }
}
