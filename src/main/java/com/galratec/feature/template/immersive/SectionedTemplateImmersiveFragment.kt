/*
 * Hosts the sectioned template's immersive screen in a Compose fragment and wires in a consent
 * prompt and a hidden swipe gesture that opens developer settings. Render gets the view model,
 * collects its UI state with the injected navigator, and registers the gesture sequence. It then
 * passes state, the event sink, the consent callback and the pointer-input handler to the screen.
 */
package com.galratec.feature.template.immersive

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dortano.lib.onetrust.OneTrustManager
import com.dortano.ui.arch.Navigator
import com.dortano.ui.arch.collectUiState
import com.dortano.ui.konamihandler.KonamiCode
import com.dortano.ui.konamihandler.KonamiCodeInputHandler
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

@AndroidEntryPoint
class SectionedTemplateImmersiveFragment : ImmersiveComposeFragment() {

    @Inject
    lateinit var navigator: Navigator<SectionedTemplateImmersiveNavigation>

    @Inject
    lateinit var oneTrustManager: OneTrustManager

    @Inject
    lateinit var konamiCodeInputHandler: KonamiCodeInputHandler

    @Composable
    override fun Render() {
        val viewModel: SectionedTemplateImmersiveViewModel = viewModel()
        val state by collectUiState(viewModel, navigator)

        // This sits in the composable body, so it runs again on every recomposition of Render.
        konamiCodeInputHandler.registerCode(konamiCode) { navigateToDeveloperSettings() }
        SectionedTemplateImmersiveScreen(
            state,
            viewModel::emitEvent,
            {
                // The activity is looked up only when the consent callback fires, and the lambda
                // given to showConsent returns that instance.
                val activity = requireActivity()
                oneTrustManager.showConsent { activity }
            },
            konamiCodeInputHandler::registerPointerInputChange
        )
    }

    private fun navigateToDeveloperSettings() {
        // Launched in the fragment's lifecycle scope because the gesture callback is not a
        // coroutine; the job is cancelled when that lifecycle is destroyed.
        lifecycleScope.launch {
            navigator.navigate(SectionedTemplateImmersiveNavigation.DeveloperSettings)
        }
    }

    private companion object {
        // Gesture sequence that opens the developer settings.
        private val konamiCode: List<KonamiCode> = listOf(
            KonamiCode.Swipe.Up(1),
            KonamiCode.Swipe.Up(1),
            KonamiCode.Swipe.Down(1),
            KonamiCode.Swipe.Right(1),
            KonamiCode.Swipe.Right(1),
            KonamiCode.Swipe.Left(1)
        )
    }
}
