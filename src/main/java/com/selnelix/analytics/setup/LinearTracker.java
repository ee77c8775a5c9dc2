/*
 * Contract for linear-channel analytics: intents that open a channel, details views with origin
 * and line-up data, and errors with a start time and code.
 */
package com.selnelix.analytics.setup;

import android.content.Context;
import android.content.Intent;

import com.selnelix.domain.model2.Recommendation2;
import com.selnelix.view.model.LinearViewModel;

public interface LinearTracker {
    void trackLinearIntent(Context context, Intent intent, LinearViewModel linearViewModel);

    void trackLinearDetails(Context context, Intent intent, String origin, String lineUpId, String channelName, String videoTitle);
    
    void trackLinearError(Context context, Recommendation2 recommendation2, int startTime, String errorCode);
}
