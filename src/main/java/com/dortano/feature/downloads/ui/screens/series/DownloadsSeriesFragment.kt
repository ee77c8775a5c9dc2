/*
 * Hosts the series downloads screen by rendering DownloadsSeriesScreen with an injected navigator
 * for DownloadsSeriesDestination.
 */
package com.dortano.feature.downloads.ui.screens.series

import androidx.compose.runtime.Composable

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.ui.arch.Navigator

import javax.inject.Inject

@Instrumented
class DownloadsSeriesFragment : BaseDownloadsSeriesFragment() {
    /**
     * Must be injected before Render runs, since reading an unset lateinit property throws.
     */
    @Inject
    lateinit var navigator: Navigator<DownloadsSeriesDestination>

    @Composable
    override fun Render() {
        DownloadsSeriesScreen(navigator)
    }
}
