package com.ralvolin.ui.myaccount.chromecastoptions

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState

/** Compose content of the Chromecast options screen, bound to the activity's view model. */
class ScreenContent(
    private val activity: ChromecastOptionsScreenActivity
) {
    @Composable
    operator fun invoke() {
        // Recomposes on every state emission, and user events go straight back to the view model.
        ChromecastOptionsContent(
            activity.viewModel.state.collectAsState().value,
            activity.viewModel::handleEvent
        )
    }
}
