/*
 * Holds the segmentation block of a user-details response as three lists of named items and
 * flattens each list into plain names. Every getter treats a null list and an empty list the same
 * way: the first-account lookup returns null, and the list getters return a fresh empty list. Each
 * list getter builds a new list on every call, so callers never receive the backing lists.
 */
package com.sky.sps.api.auth;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

class SpsSegmentation {

    @SerializedName(value = "account")
    private List<SpsNamedItem> account;

    @SerializedName(value = "notifications")
    private List<SpsNamedItem> notifications;

    @SerializedName("content")
    private List<SpsNamedItem> content;

    /**
     * Returns only the first account's name, e.g. [{name:"a"},{name:"b"}] gives "a". The result
     * can also be null when that entry has no name key.
     */
    public String getFirstAccountName() {
        if (account != null && !account.isEmpty()) {
            return account.get(0).name;
        }
        return null;
    }

    /**
     * Copies the names in list order; entries without a name add null rather than being skipped.
     */
    public List<String> getAccountNames() {
        List<String> accounts = new ArrayList<>();

        if (account != null && !account.isEmpty()) {
            for (SpsNamedItem named : account) {
                accounts.add(named.name);
            }
        }

        return accounts;
    }

    public List<String> getNotificationNames() {
        List<String> allNotifications = new ArrayList<>();

        if (notifications != null && !notifications.isEmpty()) {
            for (SpsNamedItem named : notifications) {
                allNotifications.add(named.name);
            }
        }

        return allNotifications;
    }

    public List<String> getContentNames() {
        List<String> allContent = new ArrayList<>();

        if (content != null && !content.isEmpty()) {
            for (SpsNamedItem named : content) {
                allContent.add(named.name);
            }
        }

        return allContent;
    }

}
