/*
 * Hosts the captcha Compose screen for either sign-up or login. Render chooses the view model from
 * the fragment arguments and, for sign-up only, turns a pin-confirmation fragment result into an
 * event. It then collects state through the injected navigator and renders CaptchaScreen with that
 * state and the view model's emitEvent.
 */
package com.dortano.feature.auth.ui.captcha

import androidx.compose.runtime.Composable
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.viewmodel.compose.viewModel
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.auth.ui.captcha.compose.CaptchaScreen
import com.dortano.ui.arch.Navigator
import com.dortano.ui.arch.collectState
import javax.inject.Inject

@Instrumented
public class CaptchaFragment : CaptchaBaseFragment() {

    @Inject
    lateinit var navigator: Navigator<CaptchaDestination>

    @Composable
    override fun Render() {
        // Only a true "fromSignUp" argument selects SignUpCaptchaViewModel; null arguments, an
        // absent key or false (getBoolean defaults to false) all fall back to
        // LoginCaptchaViewModel.
        val viewModel: CaptchaViewModelBase = arguments
            ?.takeIf { it.getBoolean(SIGN_UP_ROUTE_KEY) }
            ?.let { viewModel<SignUpCaptchaViewModel>() }
            ?: viewModel<LoginCaptchaViewModel>()

        if (viewModel is SignUpCaptchaViewModel) {
            // Registering again on recomposition replaces the listener for this key; each result
            // ignores its bundle and emits PinConfirmed.
            setFragmentResultListener(
                requestKey = PIN_CONFIRMATION_RESULT,
                listener = { _, _ -> viewModel.emitEvent(CaptchaEvent.PinConfirmed) }
            )
        }

        val state = viewModel.collectState(navigator)

        CaptchaScreen(
            state = state.value,
            emit = viewModel::emitEvent
        )
    }

    private companion object {
        const val SIGN_UP_ROUTE_KEY = "fromSignUp"
        const val PIN_CONFIRMATION_RESULT = "ViewingPinConfirmation"
    }
}
