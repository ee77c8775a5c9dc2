/*
 * Renders the no-password screen: the fragment-scoped NoPasswordViewModel supplies the UI state,
 * which is collected with the injected navigator, and it takes the screen's events through
 * emitEvent.
 */
package com.dortano.feature.auth.ui.noPassword

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.viewmodel.compose.viewModel
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.ui.arch.Navigator
import com.dortano.ui.arch.collectUiStateAsState
import javax.inject.Inject
import nopassword.NoPasswordScreen

@Instrumented
class NoPasswordFragment : ComposeFragment() {

    /**
     * This field must be injected before Render runs, because reading an unset lateinit property
     * throws.
     */
    @Inject
    lateinit var navigator: Navigator<NoPasswordNavigation>

    @Composable
    override fun Render() {
        val viewModel = viewModel<NoPasswordViewModel>()
        val state by viewModel.collectUiStateAsState(navigator)

        NoPasswordScreen(
            uiState = state,
            onEvent = viewModel::emitEvent,
        )
    }
}
