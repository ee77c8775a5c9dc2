/*
 * Hosts the sign-in screen: renderSideEffects combines the view model and navigator to yield the
 * drawn state, and screen events flow back through emitEvent.
 */
package com.dortano.feature.auth.ui.signin

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.viewmodel.compose.viewModel

import com.dortano.feature.auth.ui.signin.compose.SignInScreen
import com.dortano.ui.arch.Navigator
import com.dortano.ui.arch.renderSideEffects

class SignInFragment : SignInBaseFragment() {
    /**
     * Must be set before Render runs, otherwise reading this lateinit property throws.
     */
    lateinit var navigator: Navigator<SignInNavigation>

    @Composable
    override fun Render() {
        val viewModel: SignInViewModel = viewModel()
        val state by renderSideEffects(viewModel, navigator)
        SignInScreen(
            state = state,
            onEvent = viewModel::emitEvent,
        )
    }
}
