/*
 * Shows the avatar selector rail in a Compose fragment. Render collects the view model's state
 * with the injected navigator, draws it, and sends rail events back to emitEvent.
 */
package com.galratec.feature.profiles.ui.rail

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.fragment.app.viewModels

import avatarrail.AvatarSelectorRailNavigation

import com.dortano.ui.arch.Navigator
import com.dortano.ui.arch.collectState

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

@AndroidEntryPoint
internal class AvatarSelectorRailFragment : ComposeFragment() {

    /**
     * Hilt sets this lateinit field when the fragment attaches, so it is ready before Render reads
     * it.
     */
    @Inject
    lateinit var navigator: Navigator<AvatarSelectorRailNavigation>

    private val viewModel: AvatarSelectorRailViewModel by viewModels()

    @Composable
    override fun Render() {
        val state by viewModel.collectState(navigator)
        AvatarSelectorRailScreen(
            state = state,
            onEvent = viewModel::emitEvent
        )
    }
}
