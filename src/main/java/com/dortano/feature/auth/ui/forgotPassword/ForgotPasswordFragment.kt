/*
 * Shows the forgot-password Compose screen. Hilt injects the navigator, the view model's state is
 * collected together with that navigator, and user events go back through the view model's
 * emitEvent.
 */
package com.dortano.feature.auth.ui.forgotPassword

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dortano.feature.auth.ui.forgotPassword.compose.ForgotPasswordScreen
import com.dortano.ui.arch.ComposeFragment
import com.dortano.ui.arch.Navigator
import com.dortano.ui.arch.collectState
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
internal class ForgotPasswordFragment : ComposeFragment() {
    
    /**
     * Hilt sets this when the fragment attaches; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var navigator: Navigator<ForgotPasswordRoute>
    
    @Composable
    override fun Render() {
        val viewModel = viewModel<ForgotPasswordViewModel>()
        
        // Delegated read, so each new state value recomposes the screen.
        val state by viewModel.collectState(navigator)
        
        ForgotPasswordScreen(
            state = state,
            emitEvent = viewModel::emitEvent,
        )
        
    }
}
