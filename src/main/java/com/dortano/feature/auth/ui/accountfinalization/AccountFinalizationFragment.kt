/*
 * Hosts the account-finalization Compose screen: Render gets the view model, collects its state
 * through the injected navigator, and passes the current state and the view model's emitEvent to
 * AccountFinalizationScreen.
 */
package com.dortano.feature.auth.ui.accountfinalization

import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.auth.ui.accountfinalization.compose.AccountFinalizationScreen
import com.dortano.ui.arch.Navigator
import com.dortano.ui.arch.collectState
import javax.inject.Inject

@Instrumented
public class AccountFinalizationFragment : AccountFinalizationBaseFragment() {

    @Inject
    lateinit var navigator: Navigator<AccountFinalizationDestination>

    @Composable
    override fun Render() {
        val dataCaptureViewModel = viewModel<AccountFinalizationViewModel>()
        // collectState needs the navigator, so injection must happen before the first composition,
        // since reading an unset lateinit field throws UninitializedPropertyAccessException.
        val state = dataCaptureViewModel.collectState(navigator)

        AccountFinalizationScreen(
            state = state.value,
            emit = dataCaptureViewModel::emitEvent
        )
    }
}
