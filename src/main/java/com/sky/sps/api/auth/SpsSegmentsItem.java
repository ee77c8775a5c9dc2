/*
 * Named content segment attached to an entitlement. Unlike SpsNamedItem, it is public and is built
 * through its constructor.
 */
package com.sky.sps.api.auth;

import com.google.gson.annotations.SerializedName;

public class SpsSegmentsItem {

    @SerializedName("name")
    String name;

    public SpsSegmentsItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
