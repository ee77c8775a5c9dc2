/*
 * Hosts the games screen in a Compose fragment backed by one GameViewModel. Once the view exists,
 * it attaches an offline notification helper whose callback emits NavigateToDownloads into that
 * view model. Render collects the view model's state with the injected navigator and passes it to
 * GameScreen.
 */
package com.dortano.feature.browse.ui.screens.games

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.fragment.app.viewModels
import com.dortano.feature.offlinenotification.OfflineNotificationManager.OfflineNotificationManagerFactory
import com.dortano.ui.arch.Navigator
import com.dortano.ui.arch.collectState
import javax.inject.Inject
import webvendor.WebVendorListener.WebVendorListenerFactory

/**
 * Screen showing the games.
 *
 * It also dispatches navigation to the downloads tab when asked by the offline notification.
 */
public class GameFragment : ComposeFragment() {

    @Inject
    lateinit var navigator: Navigator<GameNavigation>

    @Inject
    lateinit var offlineNotificationManagerFactory: OfflineNotificationManagerFactory

    @Inject
    lateinit var webVendorListenerFactory: WebVendorListenerFactory

    /**
     * Scoped to this fragment by viewModels(), so the notification callback and Render work on the
     * same instance.
     */
    private val viewModel: GameViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Attached after super.onViewCreated, when the view exists; isPlaybackFragment is false
        // for this screen.
        offlineNotificationManagerFactory.attach(
            fragment = this,
            isPlaybackFragment = false,
        ) {
            navigateToDownloadsTab()
        }
    }

    /**
     * Sends the request through the view model's event path, the same one screen events use,
     * rather than calling the navigator here.
     */
    private fun navigateToDownloadsTab() {
        viewModel.emitEvent(GameEvent.NavigateToDownloads)
    }

    @Composable
    override fun Render() {
        val state by viewModel.collectState(navigator)
        GameScreen(
            state = state,
            onEvent = viewModel::emitEvent,
            webVendorListenerFactory = webVendorListenerFactory,
        )
    }
}
