/*
 * Runs a channel player screen. It binds the layout views, sends button taps to ChannelsViewModel,
 * and draws loading, error and permission events from the view model's flows. The shared
 * PlayerViewManager's player view is attached to containerPlayer in onStart and onResume, stopped
 * in onStop and released in onDestroy, and its playback callbacks are passed on to the view model.
 * Lifecycle callbacks drive the view model's paused flag and its screen resumed and paused hooks.
 * On landscape tablets, and on foldables when the FoldableSupport flag is on, ConstraintSets move
 * the player and the guide sections.
 */
package com.dortano.feature.channels.ui

import android.Manifest
import android.content.res.Configuration
import android.os.Bundle
import android.view.View

import androidx.activity.ComponentActivity
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.transition.TransitionManager

import chromecast.ChromecastDrawerMenuHandler

import com.galratec.ui.foldable.FoldingState
import com.galratec.ui.foldable.isLargeScreen
import com.galratec.ui.foldable.isOpen
import com.galratec.ui.foldable.observeFoldingState
import com.dortano.analytics.impressiontracking.ui.view.ImpressionTracker
import com.dortano.analytics.impressiontracking.ui.view.ImpressionViewTracker
import com.dortano.feature.accessibility.ui.extensions.accessibilityState
import com.dortano.feature.accessibility.ui.extensions.doOnAccessibilityFocus
import com.dortano.feature.channels.ui.databinding.ChannelsRefactorFragmentBinding
import com.dortano.player.model.session.PlaybackOrigin
import com.dortano.player.ui.main.view.PlayerViewManager
import com.dortano.ui.arch.Navigator
import com.dortano.ui.core.extensions.findActivity
import com.dortano.ui.core.extensions.isInPictureInPicture
import com.dortano.ui.core.extensions.isLandscapeOrientation
import com.dortano.ui.core.extensions.launchAndCollectIn
import com.dortano.ui.core.extensions.screenOrientation
import com.dortano.ui.labels.Labels

import device.ConfigurationInfo
import device.DeviceInfo
import device.isLandscape

import di.InstanceProvider

import featureflags.Feature
import featureflags.FeatureFlags

import imageloading.ImageLoadBuilder
import imageloading.buildAndLoad

import imageoptions.ImageTransformation

import java.time.Instant

import javax.inject.Inject

import permissions.RequestPermissionHandler

import playerevents.OnVideoLoadedListener
import playerevents.PlaybackListener

import playerstatus.PlayerStatus

import systemui.updateSystemUi

import viewbinding.viewBinding

public class ChannelsFragment : BaseFragment(R.layout.channels_refactor_fragment) {
    private val binding: ChannelsRefactorFragmentBinding by viewBinding(ChannelsRefactorFragmentBinding::bind)

    private val viewModel: ChannelsViewModel by viewModels()

    @Inject
    public lateinit var labels: Labels

    @Inject
    public lateinit var deviceInfo: DeviceInfo

    @Inject
    public lateinit var configurationInfo: ConfigurationInfo

    @Inject
    public lateinit var playerViewManager: PlayerViewManager

    @Inject
    public lateinit var impressionTracker: ImpressionTracker.Factory

    @Inject
    public lateinit var chromecastDrawerMenuHandler: InstanceProvider<ChromecastDrawerMenuHandler>

    @Inject
    public lateinit var impressionView: ImpressionViewTracker

    @Inject
    public lateinit var requestPermissionHandler: RequestPermissionHandler

    @Inject
    public lateinit var eventReporter: ChannelsAnalytics

    @Inject
    public lateinit var navigator: Navigator<ChannelsFragmentNavigation>

    @Inject
    public lateinit var featureFlags: FeatureFlags

    /**
     * Built in onViewCreated and fed from controlsState. The safe call skips any update that
     * arrives while it is still null.
     */
    private var controlsBinder: SectionsCollector? = null

    /**
     * On a landscape tablet, the tablet gradient is hidden while in picture-in-picture and shown
     * otherwise. System UI is refreshed only outside picture-in-picture. The tablet constraints
     * from applyTabletLayout are not reapplied here.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (deviceInfo.getDeviceType() == DeviceInfo.DeviceType.Tablet && configurationInfo.isLandscape()) {
            binding.gradientLandTablet.isVisible = !context.isInPictureInPicture()
        }
        if (context.isInPictureInPicture().not()) {
            updateSystemUi(this)
        }
    }

    /**
     * The player manager is released before the superclass tears the fragment down.
     */
    override fun onDestroy() {
        playerViewManager.release()
        super.onDestroy()
    }

    /**
     * Controls are shown before the paused flag is set, so the screen comes back with its controls
     * visible.
     */
    override fun onPause() {
        viewModel.onScreenPaused()
        viewModel.showControls()
        viewModel.setPaused(true)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // An Android view can have only one parent, and addView throws if it already has one. The
        // shared player view is therefore re-added only after it has been detached.
        if (playerViewManager.playerView.parent == null) {
            binding.containerPlayer.addView(playerViewManager.playerView)
            playerViewManager.attach(binding.containerPlayer)
        }
        viewModel.setPaused(false)
        viewModel.refreshData()
        viewModel.onScreenResumed()
    }

    override fun onStart() {
        super.onStart()

        // This attaches on every start, and startCollecting registers the player callbacks again
        // each time. onStop stops playback, so this pairs with it.
        playerViewManager.attach(binding.containerPlayer)
        startCollecting()
        viewModel.setControlViews(
            listOf(
                binding.btnCast,
                binding.btnSound,
                binding.btnFullscreen,
                binding.gradient,
                binding.loadingView
            )
        )
    }

    override fun onStop() {
        // Playback stops whenever the screen is no longer visible. onStart attaches the player and
        // registers its listeners again.
        playerViewManager.playerView.stopPlayback()
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupClickListeners()

        // With a screen reader on, accessibility focus on the root shows the controls through
        // showControls(true), so the buttons can be reached without a tap.
        context?.accessibilityState()?.let { accessibilityState ->
            if (accessibilityState.isScreenReaderOn()) {
                binding.root.doOnAccessibilityFocus {
                    viewModel.showControls(true)
                }
            }
        }

        binding.channelsGuideSections.isVisible = true
        binding.channelsGuideSections.setNavigator(navigator)
        // The tablet constraints are applied only here, when the view is created in landscape on a
        // tablet.
        if (deviceInfo.getDeviceType() == DeviceInfo.DeviceType.Tablet && configurationInfo.isLandscape()) {
            applyTabletLayout()
        }

        controlsBinder =
            SectionsCollector(
                binding.btnSound,
                binding.btnFullscreen,
                binding.btnPlayOnChromecast,
                binding.btnCast,
                binding.gradient,
                listOf(binding.channelsGuideSections)
            )

        // All three flows are collected with viewLifecycleOwner, so collection is tied to the
        // view's lifecycle rather than the fragment's.
        viewModel.controlsState.launchAndCollectIn(viewLifecycleOwner) { sections ->
            controlsBinder?.update(sections)
        }
        viewModel.state.launchAndCollectIn(viewLifecycleOwner) { state ->
            handleState(state)
        }
        viewModel.events.launchAndCollectIn(viewLifecycleOwner) { event ->
            handleEvent(event)
        }

        // Fold changes are observed only when the feature flag is on and a context is present.
        if (featureFlags.isEnabled(Feature.FoldableSupport)) {
            context?.let { ctx ->
                observeFoldingState(ctx) { foldableState ->
                    onFoldingStateChanged(foldableState)
                }
            }
        }
    }

    /**
     * Starts from the root's current constraints. It pins the player's bottom to the guide title's
     * top and drops its top anchor. The dimension ratio "6" is read as width over height, so a
     * 1200px wide player gets 200px of height. beginDelayedTransition is called before applyTo so
     * that the change animates.
     */
    private fun applyTabletLayout() {
        var set =
            ConstraintSet()
                .apply {
                    clone(binding.root)
                    connect(
                        R.id.channels_player_layout, ConstraintSet.BOTTOM,
                        R.id.guide_title, ConstraintSet.TOP
                    )
                    clear(R.id.channels_player_layout, ConstraintSet.TOP)
                    setDimensionRatio(R.id.channels_player_layout, "6")
                }
        TransitionManager.beginDelayedTransition(binding.root)
        set.applyTo(binding.root)
    }

    /**
     * The view model is called back after the permission request. The grant result is not passed
     * to it. The activity is cast with as?, so a host that is not a ComponentActivity passes null.
     */
    private fun handleEvent(event: ChannelsEvent) {
        when (event) {
            is ChannelsEvent.LocationPermissionRequested ->
                requestPermissionHandler.requestPermission(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    context.findActivity() as? ComponentActivity,
                ) {
                    viewModel.onLocationPermissionResult()
                }
        }
    }

    /**
     * Chooses the guide sections' top anchor from the fold state. When open, they sit below
     * foldingView. When closed on a large screen, they sit below tabletDivider if the layout has
     * it, or else below playerDivider. When closed on a small screen, they sit directly below
     * containerPlayer.
     */
    private fun ConstraintSet.applyGuideConstraints(foldingState: FoldingState) {
        clear(binding.channelsGuideSections.id, ConstraintSet.TOP)
        connect(
            binding.channelsGuideSections.id,
            ConstraintSet.TOP,
            if (foldingState.isOpen()) {
                binding.foldingView.id
            } else {
                if (isLargeScreen(resources, context)) {
                    binding.tabletDivider?.id
                        ?: binding.playerDivider.id
                } else {
                    binding.containerPlayer.id
                }
            },
            ConstraintSet.BOTTOM
        )
    }

    /**
     * The four branches have two outcomes. An open fold pins the player's bottom to
     * playerDivider's top, and a closed fold clears the player's bottom anchor. Screen size does
     * not change the result. This method also commits the whole set to channelsLayout, including
     * the guide changes made earlier.
     */
    private fun ConstraintSet.applyPlayerConstraints(foldingState: FoldingState) {
        val isTablet = isLargeScreen(resources, context)
        when {
            foldingState.isOpen() && isTablet -> {
                connect(
                    binding.containerPlayer.id,
                    ConstraintSet.BOTTOM,
                    binding.playerDivider.id,
                    ConstraintSet.TOP
                )
            }
            foldingState.isOpen() -> {
                connect(
                    binding.containerPlayer.id,
                    ConstraintSet.BOTTOM,
                    binding.playerDivider.id,
                    ConstraintSet.TOP
                )
            }
            !foldingState.isOpen() && isTablet -> {
                clear(binding.containerPlayer.id, ConstraintSet.BOTTOM)
            }
            else -> {
                clear(binding.containerPlayer.id, ConstraintSet.BOTTOM)
            }
        }

        applyTo(binding.channelsLayout)
    }

    /**
     * Fold callbacks can arrive after the view is gone, when binding is no longer usable, so they
     * are ignored then.
     */
    private fun onFoldingStateChanged(foldingState: FoldingState) {
        if (view == null) return
        val constraintSet = ConstraintSet()
        constraintSet.clone(binding.channelsLayout)

        // The order matters. applyPlayerConstraints ends with applyTo, so the guide constraints
        // must be added before it runs or they are never committed.
        constraintSet.applyGuideConstraints(foldingState)
        constraintSet.applyPlayerConstraints(foldingState)
    }

    /**
     * The loading view follows isLoading. The error block is refreshed on every state, so a null
     * error hides it again.
     */
    private fun handleState(state: ChannelsState) {
        with(binding) {
            if (state.isLoading) {
                loadingView.show()
            } else {
                loadingView.hide()
            }
        }
        showError(state.error)
    }

    /**
     * When error is null, the container is only hidden and the old image and text stay in place.
     * Otherwise the background image is picked by the current screen orientation: landscape gets
     * error.images.landscape and portrait gets error.images.portrait. The message text is then
     * set.
     */
    private fun showError(error: ChannelsError?) {
        binding.errorState.run {
            if (error == null) {
                container.isVisible = false
            } else {
                container.isVisible = true
                ImageLoadBuilder(imgErrorStateOverlayBg).apply {
                    setUrl(
                        if (isLandscapeOrientation(screenOrientation(context))) {
                            error.images.landscape
                        } else {
                            error.images.portrait
                        }
                    )
                    setTransformation(ImageTransformation(100))
                }.buildAndLoad()
                txtErrorMessage.text = error.message
            }
        }
    }

    /**
     * The three player buttons only notify the view model. The cast button asks InstanceProvider
     * for the drawer handler at tap time, not while the view is being set up.
     */
    private fun setupClickListeners() {
        binding.btnSound.setOnClickListener {
            viewModel.onSoundClick()
        }
        binding.btnFullscreen.setOnClickListener {
            viewModel.onFullscreenClick()
        }
        binding.btnPlayOnChromecast.setOnClickListener {
            viewModel.onChromecastClick()
        }
        binding.btnCast.setOnClickListener {
            chromecastDrawerMenuHandler.get().open()
        }
    }

    /**
     * Player events are sent straight to the view model. Progress passes on the origin, duration
     * and position; the PlayerStatus argument is not forwarded.
     */
    private fun startCollecting() {
        playerViewManager.playerView.setPlaybackListeners(
            object : OnVideoLoadedListener {
                override fun onVideoLoaded(instant: Instant?, autoPlay: Boolean?) {
                    viewModel.onPlayerVideoLoaded(instant, autoPlay)
                }
            },
            object : PlaybackListener {
                override fun onPlaybackFinished() {
                    viewModel.onPlayerPlaybackFinished()
                }

                override fun onPlaybackProgress(
                    sessionOrigin: PlaybackOrigin?,
                    playbackDuration: Long,
                    playbackPosition: Long,
                    status: PlayerStatus?
                ) {
                    viewModel.onPlayerPlaybackProgress(
                        sessionOrigin,
                        playbackDuration,
                        playbackPosition
                    )
                }
            }
        )
    }
}
