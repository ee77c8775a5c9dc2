/*
 * Hosts the sign-up data capture Compose screen: Render gets the view model, collects its state
 * through the injected navigator, blocks system back navigation and renders
 * SignUpDataCaptureScreen with the state and the view model's emitEvent.
 */
package com.dortano.feature.auth.ui.dataCapture

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.auth.ui.dataCapture.compose.SignUpDataCaptureScreen
import com.dortano.ui.arch.Navigator
import com.dortano.ui.arch.collectState
import javax.inject.Inject

@Instrumented
public class SignUpDataCaptureFragment : SignUpDataCaptureBaseFragment() {

    @Inject
    lateinit var navigator: Navigator<SignUpDataCaptureDestination>

    @Composable
    override fun Render() {
        // viewModel returns the instance held by the current ViewModelStoreOwner, so recomposition
        // reuses it instead of creating a new one.
        val dataCaptureViewModel = viewModel<SignUpDataCaptureViewModel>()
        val state = dataCaptureViewModel.collectState(navigator)

        // Back presses are consumed and ignored on this screen
        BackHandler(enabled = true, onBack = {})

        SignUpDataCaptureScreen(
            state = state.value,
            emit = dataCaptureViewModel::emitEvent
        )
    }
}
