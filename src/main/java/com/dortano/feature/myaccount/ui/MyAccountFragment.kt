/*
 * Shows the account screen inside a fragment. When the view is created, it registers a
 * swipe-sequence listener and an offline notification bound to the view lifecycle, whose callback
 * calls retry, then starts the load. Render collects state from the view model and navigator and
 * passes it to the Compose screen. Events go to the view model, and pointer changes go to the
 * gesture handler.
 */
package com.dortano.feature.myaccount.ui

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.offlinenotification.manager.OfflineNotificationManagerFactory
import com.dortano.feature.settings.ui.SettingsDestination
import com.dortano.ui.arch.Navigator
import com.dortano.ui.arch.collectState
import com.dortano.ui.konamihandler.KonamiCode
import com.dortano.ui.konamihandler.KonamiCodeInputHandler
import dagger.hilt.android.AndroidEntryPoint
import di.DependencyFactory
import javax.inject.Inject
import kotlinx.coroutines.launch

@AndroidEntryPoint
@Instrumented
class MyAccountFragment : MyAccountBaseFragment() {

    @Inject
    lateinit var navigator: Navigator<MyAccountDestination>

    @Inject
    lateinit var settingsNavigator: Navigator<SettingsDestination>

    @Inject
    lateinit var offlineNotificationManagerFactory: OfflineNotificationManagerFactory

    @Inject
    lateinit var dependencyFactory: DependencyFactory

    @Inject
    lateinit var konamiCodeInputHandler: KonamiCodeInputHandler

    private val viewModel: MyAccountViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The gesture sequence is registered before load runs, so a match calls
        // navigateToKonamiScreen through the callback.
        registerKonamiHandler()

        // Binding to viewLifecycleOwner rather than the fragment ties this registration to the
        // view, which can be destroyed and recreated while the fragment lives on.
        offlineNotificationManagerFactory.register(viewLifecycleOwner, true) {
            viewModel.retry()
        }

        viewModel.load()
    }

    @Composable
    override fun Render() {
        val state by collectState(viewModel, navigator)
        MyAccountScreen(
            navigator = settingsNavigator,
            state = state,
            fragmentManager = childFragmentManager,
            emitEvent = viewModel::emitEvent,
            onPointerInput = konamiCodeInputHandler::registerPointerInputChange
        )
    }

    private fun navigateToKonamiScreen() {
        // lifecycleScope cancels this navigation if the fragment is destroyed before it runs.
        lifecycleScope.launch {
            navigator.navigate(MyAccountDestination.KonamiScreen)
        }
    }

    private fun registerKonamiHandler() {
        konamiCodeInputHandler.register(konamiCodes) { navigateToKonamiScreen() }
    }

    private companion object {
        // Gesture sequence that opens the Konami screen.
        private val konamiCodes = listOf(
            KonamiCode.Swipe.Up(1),
            KonamiCode.Swipe.Up(1),
            KonamiCode.Swipe.Down(1),
            KonamiCode.Swipe.Left(1),
            KonamiCode.Swipe.Left(1),
            KonamiCode.Swipe.Right(1),
        )
    }
}
