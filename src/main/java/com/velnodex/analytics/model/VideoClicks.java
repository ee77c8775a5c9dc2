/*
 * Holds an ad's click-through URL and its click-tracking and custom click URL lists.
 */
package com.velnodex.analytics.model;

import android.text.TextUtils;

import java.util.Collections;
import java.util.List;

/**
 * Model Object holding the click information for an ad
 */
public class VideoClicks {
    private final String clickThroughUrl;
    private final List<String> clickTrackingUrls;
    private final List<String> customClickUrls;

    public String getClickThroughUrl() {
        return this.clickThroughUrl;
    }

    public List<String> getClickTrackingUrls() {
        return this.clickTrackingUrls;
    }

    public List<String> getCustomClickUrls() {
        return this.customClickUrls;
    }

    /**
     * A null or empty click-through becomes "" and null lists become empty lists, so no getter
     * returns null; the placeholder new VideoClicks("", null, null) used by Creative and Icon
     * relies on this. Non-null lists are wrapped in read-only views rather than copied, so later
     * changes to the caller's lists still appear.
     */
    public VideoClicks(final String clickThroughUrl,
                       final List<String> clickTrackingURls, final List<String> customClickUrls) {
        this.clickThroughUrl = TextUtils.isEmpty(clickThroughUrl) ? "" : clickThroughUrl;
        this.clickTrackingUrls = (null == clickTrackingURls) ? Collections.<String>emptyList() :
                Collections.unmodifiableList(clickTrackingURls);
        this.customClickUrls = (null == customClickUrls) ? Collections.<String>emptyList() : Collections
                .unmodifiableList(customClickUrls);
    }
}
