/*
 * Hosts the main screen: a child fragment container whose content follows the selected section,
 * and a Compose bottom bar drawn from MainViewModel's state. onViewCreated applies navigation-bar
 * insets and window setup first. It then builds a MainFragmentNavigator that maps sections to
 * fragments through resolveFragmentForSection and reports section changes back to the view model.
 * The Compose content collects the UI state, calls navigateToSection when the selected section
 * changes, and forwards user actions to the view model as UiEvents. The navigator exists only
 * between onViewCreated and onDestroyView, so each use goes through a null-safe call.
 */
package com.dortano.feature.mainnavigation.ui.main

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.viewModels
import chromecast.ChromecastNavigation
import com.galratec.feature.profiles.ui.legacy.ProfileNavigation
import com.dortano.feature.mainnavigation.ui.R
import com.dortano.feature.mainnavigation.ui.databinding.MainFragmentBinding
import com.dortano.feature.offlinenotification.BrightnessSoundSliderProgressHandler
import com.dortano.ui.arch.Navigator
import com.dortano.ui.arch.collectUiState
import com.dortano.ui.core.BrightnessSoundSwipeControlsPresenter
import com.dortano.ui.core.compose.UiFramework
import com.dortano.ui.core.util.extensions.hideKeyboard
import dagger.hilt.android.AndroidEntryPoint
import featureflags.Feature
import featureflags.FeatureFlags
import javax.inject.Inject
import navigation.MainFragmentNavigator
import navigation.MainNavigationContent
import sections.Section
import transition.ProfileTransition
import viewbinding.viewBinding

/**
 * Fragment responsible for managing the main content of the app, including navigation and Layout.
 */
@AndroidEntryPoint
class MainFragment : MainBaseFragment(R.layout.main_fragment) {

    @Inject internal lateinit var navigator: Navigator<NavigationDestination>

    @Inject internal lateinit var mainFragmentsProvider: MainFragmentsProvider

    @Inject internal lateinit var offlineNotificationManagerFactory: BrightnessSoundSliderProgressHandler.OfflineNotificationManagerFactory

    @Inject internal lateinit var onScreenLoadedHandler: BrightnessSoundSwipeControlsPresenter

    @Inject internal lateinit var featureFlags: FeatureFlags

    @Inject internal lateinit var chromecastNavigation: ChromecastNavigation

    @Inject internal lateinit var uiFramework: UiFramework

    private val binding by viewBinding(MainFragmentBinding::bind)

    private val viewModel by viewModels<MainViewModel>()

    /**
     * Set in onViewCreated and cleared in onDestroyView, so it and the childFragmentManager it
     * holds never outlive the view; it is null outside that window.
     */
    private var fragmentNavigator: MainFragmentNavigator? = null

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Before onViewCreated or after onDestroyView the navigator is null and this call is
        // skipped.
        fragmentNavigator?.onConfigurationChanged()
    }

    override fun onDestroyView() {
        // Cleared before super so that no later callback reaches a navigator tied to a destroyed
        // view.
        fragmentNavigator = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupWindowInsets()
        configureWindow()

        // Section changes detected by the navigator come back through emitSectionChange as
        // UiEvent.SectionChange, so the view model learns of every change that is not a click.
        fragmentNavigator = MainFragmentNavigator(
            fragmentManager = childFragmentManager,
            containerId = binding.fragmentContainerView.id,
            fragmentForSection = ::resolveFragmentForSection,
            onScreenLoadedHandler = onScreenLoadedHandler,
            onSectionChange = ::emitSectionChange,
        )

        // Both are bound to viewLifecycleOwner, so they follow the view's lifetime rather than the
        // fragment's.
        offlineNotificationManagerFactory.create(viewLifecycleOwner, false)
        chromecastNavigation.attach(viewLifecycleOwner)

        configureBottomNavigationBar(onEvent = viewModel::emitEvent)
    }

    private fun setupWindowInsets() = binding.root.applyWindowInsets()

    private fun configureWindow() {
        // With ProfilesCompose off, the enter transition is postponed until the Compose content
        // calls resumeTransition, which is wired to startPostponedEnterTransition.
        if (!featureFlags.isEnabled(Feature.ProfilesCompose)) {
            postponeEnterTransition()
            ProfileNavigation.toExitTransition(this)
            enterTransition = ProfileTransition()
        }
        activity?.window?.apply {
            // With this turned off the window no longer fits system windows, so the root must
            // apply the navigation-bar insets itself in applyWindowInsets.
            WindowCompat.setDecorFitsSystemWindows(this, false)
        }
    }

    private fun configureBottomNavigationBar(onEvent: (UiEvent) -> Unit) =
        with(binding.composeBottomNav) {
            isVisible = true

            // Ties disposal of the composition to the view tree's lifecycle, matching the other
            // viewLifecycleOwner bindings.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

            setContent {
                val uiState by collectUiState(viewModel, navigator)

                // Set before the loaded check, so the legacy bar's visibility follows the state
                // even while sections are still loading.
                binding.bottomNavigationView.isVisible = uiState.shouldShowBottomBar
                // Until sections are loaded, nothing below runs: no back handling, no navigation
                // and no bottom bar content.
                if (!uiState.sectionState.isLoaded) return@setContent
                // Back presses are intercepted only while an overlay is open. In that case they
                // send DefaultEvent. Otherwise they fall through to the activity's normal back
                // handling.
                BackHandler(
                    enabled = uiState.isOverlayOpen,
                    onBack = { onEvent(UiEvent.DefaultEvent) },
                )

                // Shows the selected section whenever its position or suites change.
                LaunchedEffect(
                    uiState.sectionState.selectedSection?.order,
                    uiState.sectionState.selectedSection?.suites,
                ) {
                    // With no selected section nothing is navigated; the effect reruns once order
                    // or suites change.
                    val selectedSection = uiState.sectionState.selectedSection ?: return@LaunchedEffect
                    fragmentNavigator?.navigateToSection(
                        selectedSection.section,
                        selectedSection.order,
                        uiState.sectionState.selectionSource,
                        selectedSection.suites,
                    )
                }

                uiFramework.CompositionLocalWrapper {
                    // General events go straight to uiState.onEvent. Section and avatar clicks
                    // first hide the keyboard and are then sent through the view model's
                    // emitEvent.
                    MainNavigationContent(
                        sectionState = uiState.sectionState,
                        downloadsState = uiState.downloadsState,
                        onEvent = uiState.onEvent,
                        onSectionClick = { section, index ->
                            requireActivity().hideKeyboard()
                            onEvent(UiEvent.SectionClick(section, index))
                        },
                        onProfileAvatarClick = { avatarView ->
                            requireActivity().hideKeyboard()
                            onEvent(UiEvent.ProfileAvatarClick(avatarView))
                        },
                        resumeTransition = ::startPostponedEnterTransition,
                        modifier = Modifier.semantics { isTraversalGroup = true },
                    )
                }
            }
        }

    /**
     * Any section other than these four resolves to null for the navigator.
     */
    private fun resolveFragmentForSection(section: Section) = when (section) {
        Section.Home -> mainFragmentsProvider.homeFragment
        Section.Channels -> mainFragmentsProvider.channelsFragment
        Section.Search -> mainFragmentsProvider.searchFragment
        Section.Downloads -> mainFragmentsProvider.downloadsFragment
        else -> null
    }

    private fun emitSectionChange(section: Section) {
        viewModel.emitEvent(UiEvent.SectionChange(section))
    }

    private fun View.applyWindowInsets() {
        // Example: navigation-bar insets of left 0, top 0, right 0, bottom 48 give the root a
        // bottom margin of 48. Children then receive navigation-bar insets of (0, 0, 0, 0), so
        // they do not add that space a second time. Other inset types are copied unchanged by the
        // Builder.
        ViewCompat.setOnApplyWindowInsetsListener(this) { view, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars())
            view.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                bottomMargin = insets.bottom
                leftMargin = insets.left
                rightMargin = insets.right
            }
            // Only the top inset is passed on to the children.
            return@setOnApplyWindowInsetsListener WindowInsetsCompat.Builder(windowInsets)
                .setInsets(WindowInsetsCompat.Type.navigationBars(), Insets.of(0, insets.top, 0, 0))
                .build()
        }
    }
}
