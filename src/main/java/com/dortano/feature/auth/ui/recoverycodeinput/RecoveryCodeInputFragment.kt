/*
 * Hosts the recovery code input screen: Render obtains the view model, passes it and the navigator
 * to renderSideEffects for the state to draw, and routes screen events back to emitEvent.
 */
package com.dortano.feature.auth.ui.recoverycodeinput

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.viewmodel.compose.viewModel

import com.dortano.feature.auth.ui.recoverycodeinput.compose.RecoveryCodeInputScreen
import com.dortano.ui.arch.Navigator
import com.dortano.ui.arch.renderSideEffects

class RecoveryCodeInputFragment : RecoveryCodeBaseFragment() {
    /**
     * Must be assigned before Render first runs, because reading an unset lateinit property
     * throws.
     */
    lateinit var navigator: Navigator<RecoveryCodeInputNavigation>

    @Composable
    override fun Render() {
        val viewModel: RecoveryCodeInputViewModel = viewModel()
        val state by renderSideEffects(viewModel, navigator)
        RecoveryCodeInputScreen(
            state = state,
            onEvent = viewModel::emitEvent,
        )
    }
}
