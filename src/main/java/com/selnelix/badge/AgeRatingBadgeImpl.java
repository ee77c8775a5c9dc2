/*
 * Decides whether an age-rating badge shows for a rating pin and which colour it takes, combining
 * a feature flag with colours read from the stylesheet.
 */
package com.selnelix.badge;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.selnelix.feature.Feature;
import com.selnelix.libs.widget.ageRatingBadge.AgeRatingBadgeModel;
import com.selnelix.util.StylesheetReader;

public class AgeRatingBadgeImpl implements AgeRatingBadgeModel {

    private Context context;

    AgeRatingBadgeImpl(Context context) {
        this.context = context;
    }

    @Override
    public boolean isBadgeVisible(String pin) {
        // Both the enabled feature flag and a non-empty pin are required.
        return Feature.FEATURE_AGE_RATING_BADGE.isEnabled(context) && !TextUtils.isEmpty(pin);
    }

    @Override
    public Integer getBadgeColor(String pin) {
        // A pin with no stylesheet colour yields null. A colour string that Color.parseColor
        // cannot read throws IllegalArgumentException.
        String color = StylesheetReader.getAgeRatingBadgeColor(pin);
        if (color != null) {
            return Color.parseColor(color);
        }

        return null;
    }
}
