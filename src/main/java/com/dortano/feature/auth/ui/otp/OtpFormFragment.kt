/*
 * Renders the OTP form: the fragment-scoped OtpFormViewModel supplies the UI state, which is
 * collected with the injected navigator, and it receives screen events through emitEvent.
 */
package com.dortano.feature.auth.ui.otp

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.viewmodel.compose.viewModel
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.auth.ui.otp.compose.OtpFormScreen
import com.dortano.ui.arch.Navigator
import com.dortano.ui.arch.collectUiStateAsState
import javax.inject.Inject

@Instrumented
class OtpFormFragment : ComposeFragment() {

    @Inject
    lateinit var navigator: Navigator<OtpNavigation>

    @Composable
    override fun Render() {
        val viewModel = viewModel<OtpFormViewModel>()
        val state by viewModel.collectUiStateAsState(navigator)

        // The flow type is also inside uiState, but it is passed separately as well; both come
        // from the same state value, so they agree.
        OtpFormScreen(
            uiState = state,
            onEvent = viewModel::emitEvent,
            flowType = state.flowType,
        )
    }
}
