/*
 * Hosts the immersive screen in a view layout whose root holds a player view beneath a Compose
 * view that renders ImmersiveViewModel state and sends UI events back to it. The player view is
 * created in onResume and released in onPause, so it exists only while the fragment is resumed.
 * Once the view is created, a directional input sequence is registered on the root.
 */
package com.dortano.feature.immersive.ui.normal

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.lib.onetrust.OneTrustManager
import com.dortano.player.ui.main.view.PlayerView
import com.dortano.ui.arch.Navigator
import com.dortano.ui.arch.collectAsState
import com.dortano.ui.core.compose.UiFramework
import com.dortano.ui.konamihandler.KonamiCode.Input
import com.dortano.ui.konamihandler.KonamiCodeInputHandler

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import nw.Layouts
import pw.ImmersiveBinding

@AndroidEntryPoint
@Instrumented
class ImmersiveFragment : BaseImmersiveFragment(Layouts.IMMERSIVE) {
    /**
     * Assigned in onCreateView; the view-created, resume and pause paths read it, so they depend
     * on that order.
     */
    private lateinit var binding: ImmersiveBinding
    /**
     * Non-null only between addPlayerView in onResume and removePlayerView in onPause.
     */
    private var playerView: PlayerView? = null

    @Inject
    lateinit var navigator: Navigator<ImmersiveDestination>

    @Inject
    lateinit var uiFramework: UiFramework

    @Inject
    lateinit var oneTrustManager: OneTrustManager

    @Inject
    lateinit var konamiCodeInputHandler: KonamiCodeInputHandler

    private val viewModel: ImmersiveViewModel by viewModels()

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        viewModel.onConfigurationChanged()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ImmersiveBinding.inflate(inflater, container, false)
        binding.composeView.apply {
            // Ties disposal of the composition to the fragment view's lifecycle rather than the
            // fragment's own.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                uiFramework.Content {
                    Render()
                }
            }
        }
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // The view model is paused before the player view is detached, the reverse of onResume,
        // which attaches the view before resuming the view model.
        viewModel.onPause()
        removePlayerView()
    }

    override fun onResume() {
        super.onResume()
        addPlayerView()
        viewModel.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The safe call skips reporting when the fragment is not attached to an activity.
        activity?.reportFullyDrawn()
        setupKonamiHandler()
    }

    private fun setupKonamiHandler() = konamiCodeInputHandler.register(
        binding.root,
        konamiSequence
    ) { viewModel.onKonamiCode() }

    private fun removePlayerView() {
        // Relies on addPlayerView having put the player view at index 0; the HUD is then released
        // and the reference cleared.
        binding.root.removeViewAt(0)
        playerView?.releaseHud()
        playerView = null
    }

    // The player view is always kept at index 0, below the compose content
    private fun addPlayerView() {
        val layoutInflater = requireActivity().layoutInflater
        val playerLayout = Layouts.PLAYER_VIEW
        // Inflated without attaching to the root so that addView can insert it at a chosen index.
        playerView = layoutInflater.inflate(playerLayout, binding.root, false) as PlayerView
        binding.root.addView(playerView, 0, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    @Composable
    fun Render() {
        // The screen recomposes whenever the collected state changes.
        val state by viewModel.collectAsState(navigator)
        ImmersiveScreen(
            state = state,
            eventEmitter = viewModel::emitEvent
        )
    }

    private companion object {
        /**
         * Six directional inputs; entering them on the root view calls viewModel.onKonamiCode.
         */
        private val konamiSequence = listOf(
            Input.Up(1),
            Input.Up(1),
            Input.Down(1),
            Input.Left(1),
            Input.Left(1),
            Input.Right(1)
        )
    }
}
