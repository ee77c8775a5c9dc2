/*
 * Draws the PIN screen inside the app theme from the view model's screen state, and sends each
 * user event back to the view model's handleEvent.
 */
package com.ralvolin.ui.player.pin

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import com.ralvolin.system.theme.AppTheme
import com.ralvolin.ui.common.collectAsState

internal class PinScreenContent(
    private val fragment: ParentalPinFragment,
) {

    @Composable
    operator fun invoke() {
        // The screen recomposes each time screenState emits a new value.
        val state by fragment.pinViewModel.screenState.collectAsState()
        AppTheme {
            PinScreen(
                state = state,
                onEvent = fragment.pinViewModel::handleEvent,
            )
        }
    }
}
