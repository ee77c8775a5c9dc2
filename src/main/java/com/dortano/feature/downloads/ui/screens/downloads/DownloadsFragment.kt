/*
 * Hosts the downloads screen by rendering DownloadsScreen with an injected navigator typed to
 * DownloadsDestination.
 */
package com.dortano.feature.downloads.ui.screens.downloads

import androidx.compose.runtime.Composable

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.ui.arch.Navigator

import javax.inject.Inject

@Instrumented
class DownloadsFragment : BaseDownloadsFragment() {
    /**
     * Must be injected before Render runs, because DownloadsScreen takes it as its only argument.
     */
    @Inject
    lateinit var navigator: Navigator<DownloadsDestination>

    @Composable
    override fun Render() {
        DownloadsScreen(navigator)
    }
}
