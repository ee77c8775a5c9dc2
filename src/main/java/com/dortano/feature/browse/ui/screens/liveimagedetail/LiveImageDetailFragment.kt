/*
 * Hosts the live image detail screen: Render gets the view model, collects its state together with
 * the injected navigator, and passes the state and the view model's emitEvent to the content
 * screen.
 */
package com.dortano.feature.browse.ui.screens.liveimagedetail

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.viewmodel.compose.viewModel

import com.newrelic.agent.android.instrumentation.Instrumented

import com.dortano.ui.arch.Navigator
import com.dortano.ui.arch.collectState

import javax.inject.Inject

@Instrumented
internal class LiveImageDetailFragment : ComposeFragment() {

    /**
     * Render reads this, so injection must finish before the first composition.
     */
    @Inject
    lateinit var navigator: Navigator<LiveImageDetailDestination>

    @Composable
    override fun Render() {
        val viewModel = viewModel<LiveImageDetailViewModel>()
        val state by collectState(viewModel = viewModel, navigator = navigator)

        LiveImageDetailContentScreen(state, viewModel::emitEvent)
    }
}
