/*
 * Hosts the PIN verification screen in a Compose fragment. A fragment-scoped view model holds the
 * state, Render collects it along with the Hilt-injected navigator, and screen events go back to
 * emitEvent.
 */
package com.galratec.feature.profiles.ui.pin.verify

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.fragment.app.viewModels

import com.dortano.feature.pin.ui.compose.components.VerifyProfilePinScreen
import com.dortano.ui.arch.Navigator
import com.dortano.ui.arch.collectState

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import profilepin.VerifyProfilePinNavigation

@AndroidEntryPoint
internal class VerifyProfilePinFragment : ComposeFragment() {

    @Inject
    lateinit var navigator: Navigator<VerifyProfilePinNavigation>

    private val viewModel: VerifyProfilePinViewModel by viewModels()

    @Composable
    override fun Render() {
        // The by delegate reads a Compose State, so each new state value recomposes the screen.
        val state by viewModel.collectState(navigator)
        VerifyProfilePinScreen(
            state = state,
            onEvent = viewModel::emitEvent
        )
    }
}
