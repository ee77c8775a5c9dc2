/*
 * Hosts the sign-up screen with the same state and event loop as the other auth screens, and also
 * listens for a fragment result so that the view model learns when the viewing PIN has been
 * confirmed.
 */
package com.dortano.feature.auth.ui.signup

import android.os.Bundle

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.compose.viewModel

import com.dortano.ui.arch.Navigator
import com.dortano.ui.arch.renderSideEffects

import signupcompose.SignUpScreen

class SignUpFragment : SignUpBaseFragment() {
    lateinit var navigator: Navigator<SignUpNavigation>

    /**
     * The result listener emits to this fragment-scoped instance, while Render gets its own
     * through viewModel(), so both are the same object only when the composition's
     * ViewModelStoreOwner is this fragment.
     */
    private val signUpViewModel: SignUpViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Notify the view model once the viewing PIN has been confirmed
        setFragmentResultListener("ViewingPinConfirmation") { _, _ ->
            signUpViewModel.emitEvent(SignUpEvent.ViewingPinConfirmed)
        }
    }

    @Composable
    override fun Render() {
        val viewModel: SignUpViewModel = viewModel()
        val state by renderSideEffects(viewModel, navigator)
        SignUpScreen(
            state = state,
            onEvent = viewModel::emitEvent,
        )
    }

    companion object
}
