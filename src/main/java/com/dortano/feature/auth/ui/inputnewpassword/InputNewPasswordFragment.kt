/*
 * Renders the new-password Compose screen with the same wiring: an injected navigator, state
 * collected from the view model together with it, and events sent back to the view model.
 */
package com.dortano.feature.auth.ui.inputnewpassword

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dortano.feature.auth.ui.inputnewpassword.compose.InputNewPasswordScreen
import com.dortano.ui.arch.ComposeFragment
import com.dortano.ui.arch.Navigator
import com.dortano.ui.arch.collectState
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
internal class InputNewPasswordFragment : ComposeFragment() {
    
    @Inject
    lateinit var navigator: Navigator<InputNewPasswordRoute>
    
    @Composable
    override fun Render() {
        // viewModel returns the stored instance on each recomposition, so the view model and its
        // state outlive any single Render call.
        val viewModel = viewModel<InputNewPasswordViewModel>()
        
        val state by viewModel.collectState(navigator)
        
        InputNewPasswordScreen(
            state = state,
            emitEvent = viewModel::emitEvent,
        )
        
    }
}
