/*
 * Draws the ultra boost info buttons inside the app theme from the state's info and details, and
 * sends each click to the activity's view model.
 */
package com.ralvolin.ui.iap

import androidx.compose.runtime.Composable
import com.ralvolin.system.theme.AppTheme
import com.ralvolin.ui.iap.ultraboostinform.UltraBoostInfoButtons

@Composable
fun UltraBoostInfoModalContent(uiState: WelcomeUiState, activity: WelcomeActivity) {
    AppTheme {
        UltraBoostInfoButtons(uiState.ultraBoostInfo(), uiState.ultraBoostDetails()) {
            activity.viewModel.onUltraBoostInfoClicked()
        }
    }
}
