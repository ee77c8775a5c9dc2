package com.selnelix.libs.morelikethis;

import com.selnelix.libs.adapter.AdapterItem;

/**
 * A recommended title of the "more like this" row.
 */
public class MoreLikeThisItem extends AdapterItem {

    private String season;

    /**
     * The title's seasons text, where its row sets one.
     */
    public String season() {
        return season;
    }

    public void setSeason(String season) {
        this.season = season;
    }
}
