/*
 * Renders the account recovery screen on top of AccountRecoveryBaseFragment: the fragment-scoped
 * AccountRecoveryViewModel supplies the UI state, which is collected with the injected navigator,
 * and it receives the screen's events through emitEvent.
 */
package com.dortano.feature.auth.ui.recovery

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.viewmodel.compose.viewModel
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.ui.arch.Navigator
import com.dortano.ui.arch.collectUiStateAsState
import javax.inject.Inject
import recovery.AccountRecoveryScreen

@Instrumented
class AccountRecoveryFragment : AccountRecoveryBaseFragment() {

    @Inject
    lateinit var navigator: Navigator<AccountRecoveryNavigation>

    @Composable
    override fun Render() {
        // viewModel() returns one instance across recompositions, so redraws keep its state.
        val viewModel = viewModel<AccountRecoveryViewModel>()
        val state by viewModel.collectUiStateAsState(navigator)

        AccountRecoveryScreen(
            uiState = state,
            onEvent = viewModel::emitEvent,
        )
    }
}
