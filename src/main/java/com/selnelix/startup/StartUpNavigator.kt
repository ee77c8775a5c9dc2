/*
 * Routes a startup request either to deep link handling or to a parsed next-screen intent. In both
 * routes it asks for an app start to be tracked once analytics is bound.
 */
package com.selnelix.startup

import android.app.Activity
import android.content.Intent
import com.selnelix.analytics.AnalyticsTracker
import com.selnelix.deeplink.DeepLinkManager
import com.selnelix.services.AnalyticsHolder
import com.selnelix.view.activity.BaseReactActivity

internal class StartUpNavigator(
    private val deepLinkUrlManager: DeepLinkManager,
    private val startUpIntentParser: IntentParser
) {
    fun handleIntent(activity: Activity, action: String?, url: String?) {
        when {
            // Deep links are handled only for view actions inside a BaseReactActivity. This
            // activity stays open on this route.
            Intent.ACTION_VIEW == action && activity is BaseReactActivity -> {
                val deepLinkUrl = deepLinkUrlManager.resolve(url, activity)
                deepLinkUrlManager.dispatch(deepLinkUrl, activity)
                registerAnalytics(activity)
            }
            else -> startAndFinish(activity, startUpIntentParser.parse(activity, action))
        }
    }

    /**
     * Registers analytics first, then starts the new screen and finishes the current one.
     */
    private fun startAndFinish(activity: Activity, intent: Intent) {
        registerAnalytics(activity)
        activity.startActivity(intent)
        activity.finish()
    }

    private fun registerAnalytics(activity: Activity) {
        AnalyticsHolder.notifyWhenBound(activity.applicationContext, object : AnalyticsHolder.OnAnalyticsBoundListener {
            override fun onAnalyticsBoundListener(analyticsTracker: AnalyticsTracker) {
                analyticsTracker.trackAppStart(activity)
            }
        })
    }
}
