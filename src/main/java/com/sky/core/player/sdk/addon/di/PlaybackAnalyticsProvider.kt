/*
 * Kodein no-argument provider that creates a new PlaybackAnalytics on each call and ignores the
 * binding context.
 */
package com.sky.core.player.sdk.addon.di

import common.PlaybackAnalytics
import org.kodein.di.bindings.NoArgBindingDI

internal object PlaybackAnalyticsProvider : (NoArgBindingDI<*>) -> PlaybackAnalytics {

    override fun invoke(di: NoArgBindingDI<*>): PlaybackAnalytics = PlaybackAnalytics()

}
