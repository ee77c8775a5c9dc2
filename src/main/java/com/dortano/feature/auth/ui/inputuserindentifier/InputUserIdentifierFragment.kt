/*
 * Hosts the user-identifier input Compose screen. The injected navigator goes to collectState
 * together with the view model, and the screen receives the current state plus a reference to
 * emitEvent for user actions.
 */
package com.dortano.feature.auth.ui.inputuserindentifier

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dortano.feature.auth.ui.inputuserindentifier.compose.InputUserIdentifierScreen
import com.dortano.ui.arch.ComposeFragment
import com.dortano.ui.arch.Navigator
import com.dortano.ui.arch.collectState
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
internal class InputUserIdentifierFragment : ComposeFragment() {
    
    /**
     * The type argument ties this navigator to InputUserIdentifierRoute, and Hilt supplies it.
     */
    @Inject
    lateinit var navigator: Navigator<InputUserIdentifierRoute>
    
    @Composable
    override fun Render() {
        val viewModel = viewModel<InputUserIdentifierViewModel>()
        
        val state by viewModel.collectState(navigator)
        
        InputUserIdentifierScreen(
            state = state,
            emitEvent = viewModel::emitEvent,
        )
        
    }
}
