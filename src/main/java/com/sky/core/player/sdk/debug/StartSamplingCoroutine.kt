/*
 * For each tick from the view's ticker, collects data and then refreshes chart data before chart
 * views.
 */
package com.sky.core.player.sdk.debug

private suspend fun startSampling(thiz: DebugVideoView) {
    // The ticker must be set before this runs, or the non-null assertion throws.
    for (tick in thiz.ticker!!) {
        thiz.collectData()
        thiz.refreshChartData()
        thiz.refreshChartViews()
    }
}
