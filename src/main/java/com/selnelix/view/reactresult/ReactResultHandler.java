/*
 * Reads an activity result; for an OK result whose Intent carries a successfulPlayout extra, it
 * builds a two-entry React array from the sectionNavigation and title extras and passes it to the
 * playout callback.
 */
package com.selnelix.view.reactresult;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.selnelix.callbacks.ModalContract;
import com.selnelix.domain.analytics.AnalyticsKey;

/**
  * Passes the section navigation of a successful playout on to the listener.
  */
public class ReactResultHandler {

    private ModalContract.PlayoutCallback listener;

    public ReactResultHandler(ModalContract.PlayoutCallback reactNativeDispatchListener) {
        this.listener = reactNativeDispatchListener;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code and the extras are checked; requestCode does not affect the
        // outcome.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (data.hasExtra("successfulPlayout")) {
                WritableArray sections = buildSections(data.getStringExtra("sectionNavigation"), data.getStringExtra("title"));
                listener.onPlayoutFinished(sections);
            }
        }
    }

    /**
     * The site-section entry is pushed first and the title entry second; each map holds a
     * section-type key and a section-value key.
     */
    private WritableArray buildSections(String sectionNavigation, String title) {
        WritableArray sections = Arguments.createArray();
        WritableMap campaignLabel = Arguments.createMap();
        campaignLabel.putString(AnalyticsKey.KEY_SECTION_TYPE.getKey(), AnalyticsKey.VALUE_SITE_SECTION.getKey());
        campaignLabel.putString(AnalyticsKey.KEY_SECTION_VALUE.getKey(), sectionNavigation);
        WritableMap titleLabel = Arguments.createMap();
        titleLabel.putString(AnalyticsKey.KEY_SECTION_TYPE.getKey(), AnalyticsKey.KEY_SECTION_VALUE.getKey());
        titleLabel.putString(AnalyticsKey.KEY_SECTION_VALUE.getKey(), title);

        sections.pushMap(campaignLabel);
        sections.pushMap(titleLabel);

        return sections;
    }
}
