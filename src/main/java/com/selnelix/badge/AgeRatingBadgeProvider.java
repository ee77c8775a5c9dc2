/*
 * Process-wide holder that lazily creates one AgeRatingBadgeImpl and one DelegatingAgeRatingBadge
 * wrapping it, so all callers share the same instances.
 */
package com.selnelix.badge;

import android.content.Context;

import com.selnelix.libs.widget.ageRatingBadge.AgeRatingBadgeModel;

public class AgeRatingBadgeProvider {

    private static AgeRatingBadgeProvider instance = new AgeRatingBadgeProvider();

    private AgeRatingBadgeImpl badge;
    private DelegatingAgeRatingBadge cachedBadge;

    public static AgeRatingBadgeProvider getInstance() {
        return instance;
    }

    private AgeRatingBadgeProvider() {
        //do nothing
    }

    public AgeRatingBadgeModel getBadge(Context context) {
        if (badge == null) {
            // Only the application context is kept, and only from the first call; contexts passed
            // on later calls are ignored.
            badge = new AgeRatingBadgeImpl(context.getApplicationContext());
        }

        return badge;
    }

    public AgeRatingBadgeModel getCachedBadge(Context context) {
        if (cachedBadge == null) {
            // Built through getBadge, so the wrapper sends colour lookups to the same shared impl.
            cachedBadge = new DelegatingAgeRatingBadge(getBadge(context));
        }

        return cachedBadge;
    }
}
