/*
 * Top-level user-details response that Gson fills with a segmentation block, three territory codes
 * and an entitlement list. The segmentation accessors route through SpsSegmentation and check for
 * a missing block, so callers get null or an empty list instead of an exception. Territories and
 * entitlements are returned as stored and may be null.
 */
package com.sky.sps.api.auth;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SpsUserDetailsResponsePayload {

    @SerializedName(value = "segmentation")
    private SpsSegmentation segmentation;

    @SerializedName("providerTerritory")
    private String providerTerritory;

    @SerializedName("currentLocationTerritory")
    private String currentLocationTerritory;

    @SerializedName("homeTerritory")
    private String homeTerritory;

    @SerializedName("entitlements")
    private List<SpsUserDetailsEntitlementItem> entitlements;

    /**
     * Returns null when the segmentation block is missing or has no accounts; otherwise it returns
     * the first account name.
     */
    public String getAccountName() {
        String name = null;

        if (segmentation != null) {
            name = segmentation.getFirstAccountName();
        }

        return name;
    }

    /**
     * Copies the names from getAccountNames into a separate list, giving an empty list when
     * segmentation is null.
     */
    public List<String> getAccounts() {
        List<String> accounts = new ArrayList<>();

        List<String> items = null;

        if (segmentation != null) {
            items = segmentation.getAccountNames();
        }

        if (items != null && !items.isEmpty()) {
            for (String name : items) {
                accounts.add(name);
            }
        }

        return accounts;
    }

    /**
     * Works like getAccounts but for content names, copying them with addAll.
     */
    public List<String> getContent() {
        List<String> content = new ArrayList<>();

        List<String> items = null;

        if (segmentation != null) {
            items = segmentation.getContentNames();
        }

        if (items != null && !items.isEmpty()) {
            content.addAll(items);
        }

        return content;
    }

    /**
     * Unlike the other two getters, this one returns the list from getNotificationNames directly
     * instead of copying it. That list is still new on every call, so changing it does not touch
     * the parsed data.
     */
    public List<String> getSegmentsForNotifications() {
        List<String> segments = new ArrayList<>();

        if (segmentation != null) {
            segments = segmentation.getNotificationNames();
        }

        return segments;
    }

    public SpsSegmentation getSegmentation() {
        return segmentation;
    }

    public String getProviderTerritory() {
        return providerTerritory;
    }

    public String getCurrentLocationTerritory() {
        return currentLocationTerritory;
    }

    public String getHomeTerritory() {
        return homeTerritory;
    }

    public List<SpsUserDetailsEntitlementItem> getEntitlements() {
        return entitlements;
    }

}
