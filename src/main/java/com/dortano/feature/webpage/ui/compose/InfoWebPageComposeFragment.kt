package com.dortano.feature.webpage.ui.compose

import androidx.compose.runtime.Composable
import androidx.fragment.app.viewModels
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.ui.arch.Navigator
import com.dortano.ui.arch.collectState
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Displays the web page specified by the arguments this fragment was created with.
 *
 * Uses an `InfoWebPageViewModel` to drive the display.
 */
@Instrumented
@AndroidEntryPoint
class InfoWebPageComposeFragment : ComposeBaseFragment() {
    /**
     * The navigator that was dependency-injected.
     */
    @Inject
    lateinit var navigator: Navigator<InfoWebPageDestination>

    /**
     * Renders the Compose UI: obtains the `InfoWebPageViewModel`, collects its state together
     * with the navigator, and shows `InfoWebPageContent` with that state, sending UI events
     * back to the view model.
     */
    @Composable
    override fun Render() {
        // The view model is scoped to this fragment, so it outlives recomposition.
        val viewModel: InfoWebPageViewModel by viewModels()

        // Reading the state's value here makes this composable recompose whenever the collected
        // state changes.
        InfoWebPageContent(
            onEvent = viewModel::emitEvent,
            uiState = collectState(viewModel, navigator).value,
        )
    }
}
