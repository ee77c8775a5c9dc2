/*
 * Shows the connected menu in a Compose dialog driven by a ConnectedMenuViewModel, and routes user
 * events from the content back into it through emitEvent.
 */
package com.dortano.feature.browse.ui.screens.connectedmenu

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import com.dortano.ui.arch.Navigator
import com.dortano.ui.arch.collectState
import javax.inject.Inject

internal class ConnectedMenuDialogFragment : ComposeDialogFragment() {

    /**
     * Read by Render; being lateinit, it must be injected before the first composition, or the
     * access throws.
     */
    @Inject
    lateinit var navigator: Navigator<UiNavigation>

    @Composable
    override fun Render() {
        val viewModel: ConnectedMenuViewModel = androidx.lifecycle.viewmodel.compose.viewModel()
        val state by viewModel.collectState(navigator)
        ConnectedMenuContent(
            menuOptions = state.menu,
            title = state.title,
            isVisible = state.isVisible,
            onEvent = viewModel::emitEvent,
        )
    }
}
