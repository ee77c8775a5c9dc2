package com.selnelix.libs.tile;

import com.selnelix.libs.adapter.BaseItem;

/**
 * An episode tile of the "more episodes" row.
 */
public class MoreEpisodesItem extends BaseItem {

    private String subtitle;
    private String logoUrl;
    private String type;

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    /**
     * The tile's resume state, which the row plays on choice: the continue-watching row's tile
     * takes the same value as setPlayable.
     */
    public void setProgressVisible(boolean progressVisible) {
        setPlayable(progressVisible);
    }

    public void setType(String type) {
        this.type = type;
    }
}
