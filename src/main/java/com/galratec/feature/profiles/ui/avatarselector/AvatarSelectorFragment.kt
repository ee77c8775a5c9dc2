/*
 * Shows the avatar selector screen from view-model state collected with the navigator, and
 * forwards the screen's events to the view model. After the view is created it also sets up an
 * offline notification for this fragment, whose callback sends the Default event to the same view
 * model.
 */
package com.galratec.feature.profiles.ui.avatarselector

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.fragment.app.viewModels

import com.dortano.feature.offlinenotification.OfflineNotificationManager
import com.dortano.ui.arch.Navigator
import com.dortano.ui.arch.collectState
import com.dortano.ui.labels.Labels
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class AvatarSelectorFragment : BaseComposeFragment() {

    @Inject
    lateinit var navigator: Navigator<Destination>

    @Inject
    lateinit var offlineNotificationManagerFactory: OfflineNotificationManager.Factory

    @Inject
    lateinit var labels: Labels

    /**
     * Scoped to the fragment by viewModels(), so onViewCreated and Render work with one shared
     * instance.
     */
    private val viewModel: AvatarSelectorViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        offlineNotificationManagerFactory.show(this, false) {
            viewModel.emitEvent(AvatarSelectorEvent.Default)
        }
    }

    @Suppress("TopLevelComposableFunctions")
    @Composable
    override fun Render() {
        val uiState by viewModel.collectState(navigator)

        AvatarSelectorScreen(
            uiState = uiState,
            onEvent = viewModel::emitEvent,
        )
    }
}
