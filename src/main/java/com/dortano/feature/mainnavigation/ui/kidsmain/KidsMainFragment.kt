/*
 * Hosts the kids main screen, where a Compose bottom navigation bar drives a pager of child
 * fragments, one per section. Taps on the bar become KidsMainEvent values sent to the view model.
 * The collected state then picks the section, and a LaunchedEffect passes it to the pager adapter,
 * which swaps fragments in the pager container. The adapter exists only between onViewCreated and
 * onDestroyView, so every use of it is null-safe. The window is made edge to edge, and system bar
 * insets are turned into margins on the root view.
 */
package com.dortano.feature.mainnavigation.ui.kidsmain

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.viewModels
import bindingdelegate.viewBinding
import chromecast.ChromecastNavigation
import com.galratec.feature.profiles.ui.legacy.ProfilesTransitionHelper
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.mainnavigation.ui.R
import com.dortano.feature.offlinenotification.OfflineNotificationManager.OfflineNotificationManagerFactory
import com.dortano.ui.arch.Navigator
import com.dortano.ui.arch.collectState
import com.dortano.ui.core.BrightnessSoundSwipeControlsPresenter
import com.dortano.ui.core.compose.UiFramework
import com.dortano.ui.core.util.extensions.hideKeyboard
import databinding.KidsMainFragmentBinding
import featureflags.FeatureFlag
import featureflags.FeatureFlags
import javax.inject.Inject
import navigationbar.BottomNavigationBar
import navigationbar.KidsPagerAdapter
import s7.c_2
import sections.Section

@Instrumented
class KidsMainFragment : BaseKidsMainFragment(R.layout.kids_main_fragment) {

    /**
     * Binds lazily to the fragment's view, so it can only be used while that view exists.
     */
    private val binding by viewBinding(KidsMainFragmentBinding::bind)

    private val viewModel: KidsMainViewModel by viewModels()

    @Inject lateinit var featureFlags: FeatureFlags

    @Inject lateinit var navigator: Navigator<KidsMainDestination>

    @Inject lateinit var mainFragmentsProvider: MainFragmentsProvider

    @Inject lateinit var offlineNotificationManagerFactory: OfflineNotificationManagerFactory

    @Inject lateinit var onScreenLoadedHandler: BrightnessSoundSwipeControlsPresenter

    @Inject lateinit var chromecastNavigation: ChromecastNavigation

    @Inject lateinit var uiFramework: UiFramework

    /**
     * Created in onViewCreated and cleared in onDestroyView; reads from Compose and
     * onConfigurationChanged use ?. so they do nothing after the view is gone.
     */
    private var pagerAdapter: KidsPagerAdapter? = null

    /**
     * The insets listener and window setup run before the adapter and the navigation bar are
     * built.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupInsetsListener()
        setupEnterTransition()

        // The mapping gives a fragment only for Home, Channels, Search and Downloads; any other
        // section maps to null.
        pagerAdapter = KidsPagerAdapter(
            fragmentManager = childFragmentManager,
            containerId = binding.pagerContainer.id,
            sectionToFragmentMapping = { section ->
                when (section) {
                    Section.Home -> mainFragmentsProvider.home()
                    Section.Channels -> mainFragmentsProvider.channels()
                    Section.Search -> mainFragmentsProvider.search()
                    Section.Downloads -> mainFragmentsProvider.downloads()
                    else -> null
                }
            },
            fragmentListener = onScreenLoadedHandler,
            onSectionSelect = { section -> viewModel.emitEvent(KidsMainEvent.SectionSelected(section)) },
        )

        // Both observers are tied to viewLifecycleOwner, so they stop when the view is destroyed
        // rather than the fragment.
        offlineNotificationManagerFactory.observe(viewLifecycleOwner, false)
        chromecastNavigation.attach(viewLifecycleOwner)

        configureBottomNavigationBar(viewModel::emitEvent)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The adapter is told about configuration changes only while a view is alive.
        pagerAdapter?.onConfigurationChanged()
    }

    override fun onDestroyView() {
        // Releases the adapter, which holds childFragmentManager and the container id, before the
        // view goes away.
        pagerAdapter = null
        super.onDestroyView()
    }

    @OptIn(ExperimentalComposeUiApi::class)
    private fun configureBottomNavigationBar(onEvent: (KidsMainEvent) -> Unit) {
        binding.bottomNavigationBar.apply {
            visibility = View.VISIBLE
            // Disposes the composition with the view tree's lifecycle, matching the view-scoped
            // adapter.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                val state by collectState(viewModel, navigator)
                // The overlay visibility is updated on every recomposition, even when the bar
                // itself is hidden.
                binding.overlay.setVisible(state.isOverlayVisible)
                // When the bar is hidden, the code below never runs, so no BackHandler is
                // registered and the pager is not resynced.
                if (!state.navigationBarState.isVisible) return@setContent

                BackHandler(state.isBackHandlerEnabled) {
                    onEvent(KidsMainEvent.BackPressed)
                }

                // Keeps the pager in sync with the item selected in the navigation bar
                LaunchedEffect(state.navigationBarState.selectedItem?.index) {
                    // A null selection leaves the current pager page as it is.
                    val selectedItem = state.navigationBarState.selectedItem ?: return@LaunchedEffect
                    pagerAdapter?.selectSection(
                        selectedItem.section,
                        selectedItem.index,
                        state.navigationBarState.items,
                        selectedItem.arguments,
                    )
                }

                uiFramework.Theme {
                    // The third callback restarts the enter transition that setupEnterTransition
                    // may have postponed. Both click callbacks hide the keyboard before they send
                    // their event.
                    BottomNavigationBar(
                        state.navigationBarState,
                        state.downloadsState,
                        state.profilesState,
                        { section, index ->
                            requireActivity().hideKeyboard()
                            onEvent(KidsMainEvent.SectionClicked(section, index))
                        },
                        { profileView ->
                            requireActivity().hideKeyboard()
                            onEvent(KidsMainEvent.ProfileClicked(profileView))
                        },
                        { startPostponedEnterTransition() },
                        Modifier.semantics { testTagsAsResourceId = true },
                    )
                }
            }
        }
    }

    // Window inset handling

    private fun setupInsetsListener() {
        // Insets reach the root view through applyWindowInsets only once the system dispatches
        // them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, ::applyWindowInsets)
    }

    // Applies the system bar insets as margins and passes only the top inset on
    private fun applyWindowInsets(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        val current = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
        val mlp = view.layoutParams as ViewGroup.MarginLayoutParams

        // Bottom, left and right bars become margins on the root. For example, insets of top 24
        // and bottom 48 give a 48 bottom margin, and children then see only top 24.
        mlp.bottomMargin = current.bottom
        mlp.leftMargin = current.left
        mlp.rightMargin = current.right

        view.layoutParams = mlp

        // Children receive only the top inset, so they can pad under the status bar without
        // doubling the margins set above.
        return WindowInsetsCompat.Builder(windowInsets)
            .setInsets(
                WindowInsetsCompat.Type.systemBars(),
                Insets.of(0, current.top, 0, 0),
            )
            .build()
    }

    // Enter transition handling

    private fun setupEnterTransition() {
        // The transition is postponed only when ProfilesCompose is off, and the navigation bar
        // callback later starts it.
        if (!featureFlags.isEnabled(FeatureFlag.ProfilesCompose)) {
            postponeEnterTransition()
            ProfilesTransitionHelper.readyToAnimateEnterTransition(this)
            enterTransition = c_2()
        }
        // Turns off decor fitting so content draws behind the system bars, which is why the root
        // applies the insets itself.
        activity?.window?.let { window -> WindowCompat.setDecorFitsSystemWindows(window, false) }
    }
}
