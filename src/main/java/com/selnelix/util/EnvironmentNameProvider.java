/*
 * Returns the analytics status string for online or offline, according to NetworkUtils.isConnected
 * at the moment of the call.
 */
package com.selnelix.util;

import com.selnelix.corecomponents.util.NetworkUtils;
import com.selnelix.domain.analytics.AnalyticsStatus;

public class EnvironmentNameProvider {

    public String getEnvironmentName() {
        return (NetworkUtils.isConnected() ? AnalyticsStatus.ONLINE : AnalyticsStatus.OFFLINE).getStatus();
    }

}
