/*
 * Hosts the immersive offers screen as Compose content inside a view-based fragment, with a player
 * view layered behind it. The view model supplies the state that Render observes, and it receives
 * UI events, configuration changes and resume/pause signals. The player view exists only while the
 * fragment is resumed: onResume inflates it and inserts it at the bottom of the root layout, and
 * onPause removes and releases it. Each resume therefore builds a fresh player view.
 */
package com.dortano.feature.immersive.ui.offers

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import com.dortano.lib.onetrust.OneTrustManager
import com.dortano.player.ui.main.view.PlayerView
import com.dortano.ui.arch.ArchStateHelper
import com.dortano.ui.arch.Navigator
import com.dortano.ui.design.DesignScaffold
import com.dortano.ui.image.compose.AsyncImageDependencies
import controls.BrightnessSoundSwipeControlsPresenter
import dagger.hilt.android.AndroidEntryPoint
import databinding.ImmersiveOffersBinding
import javax.inject.Inject
import lottie.LottieAnimationProvider

@AndroidEntryPoint
internal class ImmersiveOffersFragment :
    BaseFragment(R.layout.immersive_offers) {

    @Inject
    lateinit var navigator: Navigator<ImmersiveOffersDestination>

    @Inject
    lateinit var ipResolver: BrightnessSoundSwipeControlsPresenter

    @Inject
    lateinit var oneTrustManager: OneTrustManager

    @Inject
    lateinit var asyncImageDependencies: AsyncImageDependencies

    @Inject
    lateinit var lottieAnimationProvider: LottieAnimationProvider

    private val viewModel: ImmersiveOffersViewModel by viewModels()

    private lateinit var binding: ImmersiveOffersBinding

    /**
     * Non-null only between attachPlayerView in onResume and releasePlayerView in onPause.
     */
    private var playerView: PlayerView? = null

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The view model is only told that a change happened, because newConfig is not passed on.
        viewModel.onConfigurationChanged()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ImmersiveOffersBinding.inflate(inflater, container, false)

        with(binding.composeView) {
            // Disposes the composition when the view tree's lifecycle is destroyed, so it lives as
            // long as the fragment's view rather than ending when the view detaches from the
            // window.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                DesignScaffold {
                    Render()
                }
            }
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activity?.reportFullyDrawn()
    }

    override fun onResume() {
        super.onResume()

        // The player view is attached before the view model resumes. onPause reverses this,
        // pausing the view model before the view is removed.
        attachPlayerView()

        viewModel.onResume()
    }

    override fun onPause() {
        super.onPause()

        viewModel.onPause()

        releasePlayerView()
    }

    @Composable
    fun Render() {
        // Reads state from the view model together with the navigator, and the screen recomposes
        // whenever that state changes.
        val state by ArchStateHelper.observeState(viewModel, navigator)

        ImmersiveOffersScreen(
            content = state.content,
            fadeIn = state.isVisible,
            oneTrustManager = oneTrustManager,
            asyncImageDependencies = asyncImageDependencies,
            lottieAnimationProvider = lottieAnimationProvider,
            onEvent = viewModel::emitEvent,
        )
    }

    private fun attachPlayerView() {
        // The player view goes at index 0, behind the compose content
        playerView = requireActivity().layoutInflater
            .inflate(R.layout.immersive_brightness_sound_player, binding.root, false) as PlayerView

        binding.root.addView(playerView, 0, ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT))
    }

    private fun releasePlayerView() {
        // Removes by position, so index 0 must still hold the view that attachPlayerView added
        // there.
        binding.root.removeViewAt(0)

        playerView?.releaseHud()
        // Cleared so the next onResume inflates a new instance.
        playerView = null
    }
}
