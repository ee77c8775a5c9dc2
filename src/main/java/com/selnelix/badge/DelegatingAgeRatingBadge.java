/*
 * Badge model that forwards colour lookups to another model but decides visibility itself.
 */
package com.selnelix.badge;

import android.text.TextUtils;

import com.selnelix.libs.widget.ageRatingBadge.AgeRatingBadgeModel;

public class DelegatingAgeRatingBadge implements AgeRatingBadgeModel {

    private AgeRatingBadgeModel delegate;

    DelegatingAgeRatingBadge(AgeRatingBadgeModel delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean isBadgeVisible(String pin) {
        // Unlike AgeRatingBadgeImpl, no feature flag is checked here: any non-empty pin makes the
        // badge visible.
        return !TextUtils.isEmpty(pin);
    }

    @Override
    public Integer getBadgeColor(String pin) {
        return delegate.getBadgeColor(pin);
    }
}
