/*
 * Routes each emitted SignInState to the matching SignInActivity call. This lets a flow of states
 * be collected straight into the UI.
 */
package com.ralvolin.ui.signIn

import com.ralvolin.ui.signIn.SignInState.ErrorDialogState
import com.ralvolin.ui.signIn.SignInState.ForgotState
import com.ralvolin.ui.signIn.SignInState.LoadingState
import com.ralvolin.ui.signIn.SignInState.MessageState
import com.ralvolin.ui.signIn.SignInState.NavigateState
import com.ralvolin.ui.signIn.SignInState.RegisterState
import com.ralvolin.ui.signIn.SignInState.UnknownState
import kotlinx.coroutines.flow.FlowCollector

class SignInStateCollector(
    private val activity: SignInActivity,
) : FlowCollector<SignInState> {
    override suspend fun emit(value: SignInState) {
        // Message and error-dialog states reach the fragment through a safe call, so they are
        // silently dropped while getSignInFragment() returns null.
        when(value) {
            is LoadingState -> activity.showLoading()

            is NavigateState -> activity.navigate()

            is RegisterState -> activity.showRegister()

            is ForgotState -> activity.showForgotPassword()

            is MessageState -> activity.getSignInFragment()?.showMessage(value.message)

            is ErrorDialogState -> activity.getSignInFragment()?.showErrorDialog()

            // UnknownState is matched by equality rather than a type check, and it causes no UI
            // change.
            UnknownState -> Unit
        }
    }
}
