/*
 * Shows the account password screen from view-model state collected with the navigator, and sends
 * screen events back to the view model. On any window size other than Default, the enter
 * transition is postponed and started only once the screen reports that its avatar has loaded,
 * through a remembered flag watched by a keyed effect.
 */
package com.galratec.feature.profiles.ui.account

import adaptive.currentWindowSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewmodel.compose.viewModel

import com.galratec.feature.profiles.ui.legacy.LegacyTransitionHelper
import com.dortano.ui.arch.Navigator
import com.dortano.ui.arch.collectState
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import windowsize.WindowSize

@AndroidEntryPoint
class AccountPasswordFragment : BaseComposeFragment() {

    @Inject
    lateinit var navigator: Navigator<Destination>

    @Suppress("TopLevelComposableFunctions")
    @Composable
    override fun Render() {
        val viewModel: AccountPasswordViewModel = viewModel()
        val uiState by viewModel.collectState(navigator)

        var avatarLoaded by remember { mutableStateOf(false) }

        AccountPasswordScreen(
            uiState = uiState,
            onEvent = viewModel::emitEvent,
            onAvatarLoaded = remember { { avatarLoaded = true } },
        )

        when (currentWindowSize()) {
            WindowSize.Default -> {}
            else -> {
                // Hold the enter transition until the avatar has loaded
                LaunchedEffect(avatarLoaded) {
                    // The first run sees false and does nothing; changing the flag relaunches the
                    // effect, which then releases the postponed transition.
                    if (avatarLoaded) startPostponedEnterTransition()
                }
                postponeEnterTransition()
                LegacyTransitionHelper.transition(this)
            }
        }
    }
}
