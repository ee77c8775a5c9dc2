/*
 * Runs an immersive landing screen by turning view model flows into view updates and turning taps
 * back into ImmersiveAction values sent through viewModel.onAction. The flows are view states,
 * title info, playback status, country-code loading, consent requests and navigation events. Each
 * PortabilityState either routes to a service-unavailable template or binds an offers or voucher
 * layout, with portability or legacy buttons inflated from a ViewStub. The primaryButton and
 * secondaryButton fields are only assigned after that inflation in updatePortabilityUi, so all
 * button binding runs after it. A PlayerView is added as the root's first child on resume and
 * removed again on pause.
 */
package com.dortano.feature.immersive.ui.legacy

import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import appconfig.AppConfigs
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.feature.accessibility.ui.extensions.AccessibilityRole
import com.dortano.feature.accessibility.ui.extensions.setAccessibilityRole
import com.dortano.feature.template.ui.models.Template
import com.dortano.framework.branch.BranchManager
import com.dortano.framework.kochava.KochavaTracker
import com.dortano.lib.onetrust.OneTrustManager
import com.dortano.player.ui.main.view.PlayerView
import com.dortano.ui.arch.Navigator
import com.dortano.ui.core.compose.elements.ButtonComposeView
import com.dortano.ui.core.compose.elements.PrimaryButtonComposeView
import com.dortano.ui.core.compose.elements.SecondaryDarkButtonComposeView
import com.dortano.ui.core.extensions.collectIn
import com.dortano.ui.core.extensions.linkifyWithActions
import com.dortano.ui.core.extensions.resolveTitle
import com.dortano.ui.konamihandler.KonamiCode
import com.dortano.ui.konamihandler.KonamiCodeInputHandler
import com.dortano.ui.labels.LabelIds
import com.dortano.ui.labels.Labels
import configchanges.ConfigChanges
import dagger.hilt.android.AndroidEntryPoint
import databinding.FragmentImmersiveBinding
import immersive.Dimens
import immersive.Ids
import immersive.Layouts
import immersive.PortabilityState
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import playback.PlaybackStatus
import textlabels.setLabelText
import viewbinding.viewBinding

@AndroidEntryPoint
internal class LegacyImmersiveFragment : BaseImmersiveFragment(Layouts.fragment_immersive) {

    private companion object {

        /**
         * Passed to konamiCodeInputHandler.listen on svContent; the callback given with it sends
         * ImmersiveAction.KonamiCodeEntered.
         */
        private val KONAMI_SEQUENCE = listOf(
            KonamiCode.Key.Up(1),
            KonamiCode.Key.Up(1),
            KonamiCode.Key.Down(1),
            KonamiCode.Key.Left(1),
            KonamiCode.Key.Left(1),
            KonamiCode.Key.Right(1),
        )
    }

    private val binding: FragmentImmersiveBinding by viewBinding(FragmentImmersiveBinding::bind)

    /**
     * Assigned only in updatePortabilityUi, so reading it before the first view state has been
     * handled throws UninitializedPropertyAccessException.
     */
    private lateinit var primaryButton: PrimaryButtonComposeView
    /**
     * Nullable because findViewById returns null when the inflated button layout has no
     * secondary_button view; every use goes through ?. so a missing button is skipped.
     */
    private var secondaryButton: SecondaryDarkButtonComposeView? = null

    @Inject
    lateinit var configs: AppConfigs

    @Inject
    lateinit var konamiCodeInputHandler: KonamiCodeInputHandler

    @Inject
    lateinit var oneTrustManager: OneTrustManager

    @Inject
    lateinit var kochavaTracker: KochavaTracker

    @Inject
    lateinit var branchManager: BranchManager

    @Inject
    lateinit var navigator: Navigator<ImmersiveAction>

    @Inject
    lateinit var labels: Labels

    /**
     * Non-null only between onResume and onPause; playback updates arriving outside that window
     * reach nothing because of the ?. access.
     */
    private var playerView: PlayerView? = null

    private val viewModel: ImmersiveViewModel by viewModels()

    /**
     * Insets are wired before any observer, so padding is in place for the first bound state;
     * collectors are tied to the view lifecycle and stop when the view is destroyed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setUpWindowInsets()

        // With no host activity the ?. call is skipped and nothing is reported.
        activity?.reportFullyDrawn()
        setUpIsCountryCodesCallLoadingListener()
        setupObservers()
        initialiseVideoObservers()
        setupNavigation()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The view model is told about the change before ConfigChanges.handle reacts to it for
        // this fragment.
        viewModel.onConfigurationChanged()
        ConfigChanges.handle(this)
    }

    override fun onPause() {
        super.onPause()
        viewModel.onPause()
        // Removing the player after viewModel.onPause means the view model is notified while the
        // player view is still attached.
        removePlayerView()
    }

    override fun onResume() {
        super.onResume()
        // A fresh PlayerView is inflated on every resume, pairing with the removal in onPause.
        addPlayerView()
    }

    private fun setUpWindowInsets() {
        val window = requireActivity().window
        // Draw behind the system bars; the insets are applied manually below
        WindowCompat.setDecorFitsSystemWindows(window, false)
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Transparency is read from the window colours each time insets are dispatched, so a
            // colour change takes effect on the next dispatch.
            val isStatusBarTransparent = window.statusBarColor == Color.TRANSPARENT
            val isNavBarTransparent = window.navigationBarColor == Color.TRANSPARENT

            when {
                isNavBarTransparent.not() && isStatusBarTransparent.not() -> {
                    // Neither bar is transparent: pad the whole view to keep content clear of both bars
                    view.updatePadding(top = systemBars.top, bottom = systemBars.bottom)
                }

                isNavBarTransparent && isStatusBarTransparent -> {
                    // Both bars are transparent: pad only clRoot so the background still runs behind them
                    binding.clRoot.updatePadding(top = systemBars.top, bottom = systemBars.bottom)
                }

                isNavBarTransparent -> {
                    // Only the nav bar is transparent: pad clRoot above it and the view below the status bar
                    binding.clRoot.updatePadding(bottom = systemBars.bottom)
                    view.updatePadding(top = systemBars.top)
                }

                else -> {
                    // Only the status bar is transparent: pad clRoot below it and the view above the nav bar
                    binding.clRoot.updatePadding(top = systemBars.top)
                    view.updatePadding(bottom = systemBars.bottom)
                }
            }
            // Left and right insets go on the root in all four cases; returning CONSUMED stops the
            // insets from being dispatched further to child views.
            view.updatePadding(left = systemBars.left, right = systemBars.right)
            WindowInsetsCompat.CONSUMED
        }
    }

    private fun setupObservers() {
        // The host activity is resolved when the request arrives, so a request handled while
        // detached makes requireActivity throw.
        viewModel.oneTrustRequests.collectIn(viewLifecycleOwner) {
            val hostActivity = requireActivity()
            oneTrustManager.showPreferences { hostActivity }
        }

        viewModel.viewStates.collectIn(viewLifecycleOwner) { viewState ->
            handleViewState(viewState)
        }
    }

    private fun setupNavigation() {
        lifecycleScope.launch {
            // Navigation actions are collected only while the view lifecycle is at least RESUMED;
            // collection is cancelled on pause and restarted on resume.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.navigationEvents.collect { action ->
                    navigator.navigate(action)
                }
            }
        }
    }

    private fun setUpIsCountryCodesCallLoadingListener() {
        viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest cancels the handling of an older value when a new one arrives: true
            // stops the loading overlay, false hides it.
            viewModel.countryCodesLoading.collectLatest { isLoading ->
                if (isLoading) {
                    stopPlayer()
                } else {
                    hideOverlay()
                }
            }
        }
    }

    private fun initialiseVideoObservers() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Null title info is ignored; a non-null one is resolved to text and passed on with
            // the current timeout, e.g. a timeoutMillis value of 3000 becomes 3000L.
            viewModel.titleInfo.collect { titleInfo ->
                if (titleInfo != null) {
                    // Without a context the title falls back to an empty string rather than being
                    // skipped.
                    val title = context?.resolveTitle(titleInfo.text, titleInfo.arguments) ?: ""
                    viewModel.updateTitle(title, viewModel.timeoutMillis.value.toLong())
                }
            }
        }

        viewModel.playbackStatus.collectIn(viewLifecycleOwner) { playbackState ->
            if (playbackState.status == PlaybackStatus.FINISHED) {
                viewModel.onPlaybackFinished()
            }

            // Visible only for PLAYING, WAITING_FOR_CONTENT and LOADING; a FINISHED status first
            // notifies the view model and then hides the player.
            playerView?.isVisible = isActivePlayback(playbackState.status)
        }
    }

    private fun isActivePlayback(sessionStatus: PlaybackStatus): Boolean {
        return sessionStatus == PlaybackStatus.PLAYING ||
                sessionStatus == PlaybackStatus.WAITING_FOR_CONTENT ||
                sessionStatus == PlaybackStatus.LOADING
    }

    private fun stopPlayer() {
        binding.loadingOverlay.stop()
    }

    private fun handleViewState(viewState: PortabilityState) {
        // Both flags false sends the ServiceUnavailable template action and returns early, so none
        // of the binding below runs for that state.
        if (!viewState.isPortabilityAvailable && !viewState.isSupportedTerritory) {
            return viewModel.onAction(
                ImmersiveAction.ShowTemplate(
                    viewState.deeplinkNavigation,
                    Template.ServiceUnavailable,
                    viewState.templateMessage,
                ),
            )
        }

        // For example, available true with supported false uses the portability UI; supported
        // true, with or without availability, uses the legacy UI.
        val shouldUsePortabilityUi = viewState.isPortabilityAvailable && !viewState.isSupportedTerritory

        updatePortabilityUi(shouldUsePortabilityUi)
        // The stub is inflated before the choice is passed to the view model, so the button fields
        // exist by the time content is bound below.
        viewModel.setPortabilityUi(shouldUsePortabilityUi)

        // Offers content binds its buttons inside bindPortabilityContent, while voucher content
        // gets its click listeners from setButtonClickListeners instead.
        if (viewState.showsOffers) {
            bindPortabilityContent(viewState, shouldUsePortabilityUi)
        } else {
            bindVoucherContent(viewState, shouldUsePortabilityUi)
            setButtonClickListeners(viewState)
        }

        // Runs after every non-template state, handing the same sequence and callback to the
        // handler each time.
        setupKonamiCode()
    }

    private fun bindPortabilityContent(viewState: PortabilityState, shouldUsePortabilityUi: Boolean) {
        secondaryButton?.isVisible = viewState.isSecondaryButtonVisible

        // Guideline positions come from resources, so they can differ per resource qualifier such
        // as orientation or screen size.
        binding.bottomGuideline.setGuidelineEnd(resources.getDimension(Dimens.guideline_end).toInt())
        binding.contentGuideline.setGuidelinePercent(ResourcesCompat.getFloat(resources, Dimens.guideline_percent))

        // The eyebrow and temporary-offer texts are set only when temporary offers are shown;
        // otherwise these views keep whatever text they already had.
        if (viewState.showsTemporaryOffers) {
            binding.txtEyebrow.setLabelText(labels.get(LabelIds.immersive_eyebrow))
            binding.txtTemporaryOffers.setLabelText(labels.get(LabelIds.immersive_temporary_offers))
        }

        if (shouldUsePortabilityUi) {
            primaryButton.setText(labels.get(LabelIds.immersive_primary_button))
            binding.txtDescription1.text = labels.get(LabelIds.immersive_portability_description_1)
            binding.txtDescription2.text = labels.get(LabelIds.immersive_portability_description_2)
        } else {
            primaryButton.setText(labels.get(LabelIds.immersive_legacy_primary_button))
            binding.txtDescription1.text = labels.get(LabelIds.immersive_description_1)
            binding.txtDescription2.text = labels.get(LabelIds.immersive_description_2)
        }

        secondaryButton?.setText(labels.get(LabelIds.immersive_secondary_button))

        // First click enables both buttons and the second disables them again; the secondary
        // button is skipped when it is absent.
        context?.linkifyWithActions(
            onFirstClick = {
                primaryButton.enable()
                secondaryButton?.enable()
            },
            onSecondClick = {
                primaryButton.disable()
                secondaryButton?.disable()
            },
        )

        binding.offerTerms.setLabelText(labels.get(LabelIds.immersive_offer_terms))
        // Listeners are attached after all labels are set, choosing the button set by the same
        // portability flag.
        bindButtons(shouldUsePortabilityUi, viewState)
    }

    private fun bindVoucherContent(viewState: PortabilityState, shouldUsePortabilityUi: Boolean) {
        // The portability flag selects between two description label pairs, matching the choice
        // made in bindPortabilityContent.
        val descriptionOneId =
            if (shouldUsePortabilityUi) LabelIds.immersive_portability_description_1 else LabelIds.immersive_description_1
        val descriptionTwoId =
            if (shouldUsePortabilityUi) LabelIds.immersive_portability_description_2 else LabelIds.immersive_description_2
        binding.containerTopRightAction.isGone = true
        binding.txtDescription1.setLabelText(labels.get(descriptionOneId))
        binding.txtDescription2.setLabelText(labels.get(descriptionTwoId))
        binding.txtVoucherTitle.setLabelText(labels.get(LabelIds.immersive_voucher_title))
        binding.txtVoucherDescription.setLabelText(labels.get(LabelIds.immersive_voucher_description))
        binding.txtAdditionalInfo.setLabelText(labels.get(LabelIds.immersive_additional_info))
        // setButtonLabel hides the primary button when this label is null or empty.
        primaryButton.setButtonLabel(labels.get(LabelIds.immersive_primary_button))
        secondaryButton?.setText(labels.get(LabelIds.immersive_secondary_button))

        context?.linkifyWithActions(
            onFirstClick = {
                primaryButton.enable()
                secondaryButton?.enable()
            },
            onSecondClick = {
                primaryButton.disable()
                secondaryButton?.disable()
            },
        )

        // For example, a supported territory with isSecondaryButtonVisible true shows the voucher
        // texts and secondary button; either flag false hides all four.
        val voucherVisible = viewState.isSupportedTerritory && viewState.isSecondaryButtonVisible
        binding.txtVoucherTitle.isVisible = voucherVisible
        binding.txtVoucherDescription.isVisible = voucherVisible
        binding.txtAdditionalInfo.isVisible = voucherVisible
        secondaryButton?.isVisible = voucherVisible
    }

    private fun updatePortabilityUi(shouldUsePortabilityUi: Boolean) {
        // Picks the button layout the stub will inflate: portability_buttons for the portability
        // UI, legacy_buttons otherwise.
        binding.buttonsStub.setLayoutResource(
            if (shouldUsePortabilityUi) Layouts.portability_buttons else Layouts.legacy_buttons,
        )
        // The stub can only be inflated while it is still attached to the view hierarchy
        if (binding.buttonsStub.parent != null) {
            binding.buttonsStub.inflate()
        }

        // The lookups run on every call; once the stub has been replaced, later calls find the
        // buttons from the layout inflated the first time.
        primaryButton = binding.root.findViewById(Ids.primary_button)
        secondaryButton = binding.root.findViewById(Ids.secondary_button)
    }

    private fun bindButtons(shouldUsePortabilityButtons: Boolean, viewState: PortabilityState) {
        if (shouldUsePortabilityButtons) {
            bindPortabilityButtons(viewState)
        } else {
            bindLegacyButtons(viewState)
        }
    }

    /**
     * Legacy wiring: the top-right action hides the overlay and navigates, the primary button
     * retries, and the secondary button opens learn-more content.
     */
    private fun bindLegacyButtons(viewState: PortabilityState) {
        val primaryButtonLabel = labels.get(LabelIds.immersive_primary_button)
        binding.txtTitle?.setLabelText(labels.get(LabelIds.immersive_title))

        binding.containerTopRightAction.bindButton(
            buttonLabel = primaryButtonLabel,
            onButtonClick = {
                viewModel.setOverlayVisible(false)
                viewModel.onAction(toNavigationEvent(viewState))
            },
        )

        primaryButton.setOnClickListener {
            viewModel.retry()
        }

        secondaryButton?.setOnClickListener {
            // Runs on the IO dispatcher because the learn-more lookup blocks while fetching
            // config, then switches to Main to send the action.
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                val action = getLearnMoreButtonNavDirections(viewState)
                withContext(Dispatchers.Main) { viewModel.onAction(action) }
            }
        }
    }

    /**
     * Portability wiring hides the top-right action and makes the primary button show the overlay
     * before navigating; the secondary button's listener is not set here.
     */
    private fun bindPortabilityButtons(viewState: PortabilityState) {
        binding.containerTopRightAction.isGone = true
        primaryButton.setOnClickListener {
            viewModel.setOverlayVisible(true)
            viewModel.onAction(toNavigationEvent(viewState))
        }
    }

    private fun setButtonClickListeners(viewState: PortabilityState) {
        // Unlike the portability primary button, this one hides the overlay before sending the
        // navigation action.
        primaryButton.setOnClickListener {
            viewModel.setOverlayVisible(false)
            viewModel.onAction(toNavigationEvent(viewState))
        }

        secondaryButton?.setOnClickListener {
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                val action = getLearnMoreButtonNavDirections(viewState)
                withContext(Dispatchers.Main) { viewModel.onAction(action) }
            }
        }
    }

    private fun setupKonamiCode() {
        // The listener is attached to svContent, the scrolling content view.
        konamiCodeInputHandler.listen(binding.svContent, KONAMI_SEQUENCE) {
            viewModel.onAction(ImmersiveAction.KonamiCodeEntered)
        }
    }

    private fun addPlayerView() {
        // Inflated with attachToRoot false so it can be added at a chosen index instead of being
        // appended.
        playerView = requireActivity()
            .layoutInflater
            .inflate(Layouts.player_view, binding.root, false) as PlayerView
        // Index 0 puts the player first in the root's child order, beneath the other children when
        // drawn.
        binding.root.addView(playerView, 0)
    }

    private fun removePlayerView() {
        // Assumes the child at index 0 is the player added in onResume; after removal the HUD is
        // released and the reference dropped.
        binding.root.removeViewAt(0)
        playerView?.releaseHud()
        playerView = null
    }

    private fun hideOverlay() {
        binding.loadingOverlay.hideOverlay(false)
    }

    private fun ButtonComposeView.setButtonLabel(label: String?) {
        // A null or empty label hides the button, and the text is set to an empty string in that
        // case.
        isVisible = label.isNotNullOrEmpty()
        setText(label.orEmpty())
    }

    private fun ButtonComposeView.bindButton(
        buttonLabel: String?,
        onButtonClick: () -> Unit,
    ) {
        // Only null hides the button; an empty string is still shown. The click listener is
        // attached in both cases.
        if (buttonLabel != null) {
            setText(buttonLabel)
            isVisible = true
            setAccessibilityRole(AccessibilityRole.Button)
        } else {
            visibility = View.GONE
        }
        setOnClickListener { onButtonClick() }
    }

    private fun toNavigationEvent(viewState: PortabilityState): ImmersiveAction {
        // isPrimaryDestination chooses Primary or Secondary; both carry the same
        // deeplinkNavigation from the state.
        return if (viewState.isPrimaryDestination) {
            ImmersiveAction.Primary(viewState.deeplinkNavigation)
        } else {
            ImmersiveAction.Secondary(viewState.deeplinkNavigation)
        }
    }

    private fun getLearnMoreButtonNavDirections(viewState: PortabilityState): ImmersiveAction {
        // Blocks the calling thread until the configuration has been fetched
        val url = runBlocking { configs.fetchContent().content.portability.learnMoreUrl }
        // The fetched learn-more URL travels with the state's deeplinkNavigation in the LearnMore
        // action.
        return ImmersiveAction.LearnMore(viewState.deeplinkNavigation, url)
    }
}
