/*
 * Contract for reporting an entitlement event with its page and integer status.
 */
package com.selnelix.analytics.setup;

import com.selnelix.domain.analytics.AnalyticsEvent;
import com.selnelix.domain.analytics.PageName;

public interface EntitlementTracker {
    void trackEntitlement(AnalyticsEvent eventName, PageName pageName, int status);
}
