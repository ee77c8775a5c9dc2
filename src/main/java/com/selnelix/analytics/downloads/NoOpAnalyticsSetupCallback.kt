/*
 * A setup callback that ignores its arguments and does nothing, for places that need an
 * AnalyticsSetupCallback but no setup.
 */
package com.selnelix.analytics.downloads

import android.content.Context
import com.selnelix.analytics.setup.AnalyticsSetupCallback

class NoOpAnalyticsSetupCallback : AnalyticsSetupCallback {
    override fun onSetup(
        isPlaying: Boolean,
        context: Context
    ) {
        // No Operation
    }
}
