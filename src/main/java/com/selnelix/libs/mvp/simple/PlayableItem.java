/*
 * Adds an optional subtitle to BaseItem; PlayableAdapter hides the subtitle view when it is null
 * or empty.
 */
package com.selnelix.libs.mvp.simple;

import com.selnelix.libs.adapter.BaseItem;

public class PlayableItem extends BaseItem {

    private String subtitle;

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
