/*
 * Hosts the TV guide Compose screen in a fragment that sends user input to a view model and turns
 * the view model's one-shot effects into listener calls or a picker dialog. The section key comes
 * from the arguments or the saved state. It is sent as a load event on create and written back on
 * save, with the key in the current UI state taking precedence. A lifecycle observer set up inside
 * the composition attaches the listener and starts effect collection on resume, then detaches it
 * and cancels collection on pause. A network-down overlay is added or removed through a Compose
 * state flag that the network overrides toggle.
 */
package com.ralvolin.ui.tvguide

import action.DialogAction
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import com.ralvolin.domain.config.usecase.ConfigUseCase
import com.ralvolin.domain.timelocation.usecase.TimeLocationUseCase
import com.ralvolin.system.theme.AppTheme
import com.ralvolin.ui.common.viewmodel.BaseViewModel
import com.ralvolin.ui.networkdown.NetworkDownFragment
import com.selnelix.react.ReactLocaliser
import com.selnelix.util.getChannelCompatibilityTypes
import com.selnelix.util.showPickerDialog
import com.selnelix.view.widget.PickerModelFactory
import de.sky.online.R
import dialog.DialogType
import home.HomePageState
import home.PageListener
import home.PageLoadedInfo
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import picker.PickerDialog
import rail.RailItem
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt

class TvGuideFragment : NetworkDownFragment() {

    /**
     * The fragment's context must implement this to receive effects; if it does not, the listener
     * stays null and those effects are dropped.
     */
    interface RailItemListener : PageListener {
        fun onPlayRequested(railItem: RailItem)
        fun onInfoRequested(railItem: RailItem)
        fun onDetailsRequested(railItem: RailItem)
    }

    companion object {
        /**
         * Only the page's section key is stored, under the same "SECTION_NAVIGATION" key that
         * onCreateView reads and onSaveInstanceState writes.
         */
        fun newInstance(page: HomePageState.Page) = TvGuideFragment().apply {
            arguments = bundleOf("SECTION_NAVIGATION" to page.sectionNavigation)
        }
    }

    /**
     * Set on resume and cleared on pause and on dispose, so effects arriving outside the resumed
     * window reach no one.
     */
    private var listener: RailItemListener? = null
    private var sectionName: String? = null

    private val reactManager: ReactLocaliser by inject()
    private val viewModel: BaseViewModel<TvGuideEvent, TvGuideUiState, TvGuideEffect> by viewModel<TvGuideViewModel>()
    private val configUseCase: ConfigUseCase by inject()
    private val timeLocationUseCase: TimeLocationUseCase by inject()
    private val pickerFactory: PickerModelFactory by inject()
    private val navigator: TvGuideTimeFormatter by inject()
    private val pickerCallback =
        PickerDialog.Listener { action, _ -> onPickerAction(action) }

    /**
     * Held as Compose state so that flipping it recomposes the content and adds or removes the
     * overlay view.
     */
    private val isVisible = mutableStateOf(false)

    override fun hideNetworkDownView() {
        isVisible.value = false
    }

    override fun showNetworkDownView() {
        isVisible.value = true
    }

    override fun onVisibilityChanged() {
        viewModel.handleEvent(TvGuideEvent.Refresh)
    }

    /**
     * Collection suspends until its coroutine is cancelled; it is launched on each resume and
     * cancelled on pause, so one collector runs per resumed period.
     */
    private suspend fun collectEvents(){
        viewModel.effects.collect { effect ->
            when (effect) {
                is TvGuideEffect.ShowDetails -> listener?.onDetailsRequested(effect.railItem)
                is TvGuideEffect.ShowInfo -> listener?.onInfoRequested(effect.railItem)
                is TvGuideEffect.Play -> listener?.onPlayRequested(effect.railItem)
                is TvGuideEffect.ShowPlayFromStartOrLiveDialog -> openPlayFromStartOrLiveDialog(effect.railItem)
                is TvGuideEffect.PageLoaded -> listener?.onPageLoaded(PageLoadedInfo(effect.page, null, null))
                TvGuideEffect.NetworkError -> showNetworkDownError()
            }
        }
    }

    private fun openPlayFromStartOrLiveDialog(railItem: RailItem) {
        lifecycleScope.launch {
            val compatibilityMetadata = railItem.metadata
            // Missing metadata is passed on as an empty channel type rather than skipping the
            // lookup.
            val channelCompatibilityTypes = getChannelCompatibilityTypes(configUseCase, compatibilityMetadata?.channelType ?: "")
            // The rail item carries seconds and the formatter takes milliseconds, e.g.
            // 1_700_000_000 becomes 1_700_000_000_000.
            val startTimeText = navigator.formatStartTime(timeLocationUseCase(), TimeUnit.SECONDS.toMillis(railItem.startTimeSeconds))
            val pickerModel = pickerFactory.create(
                DialogType.WATCH_FROM_START_OR_LIVE_MOVIES.build(
                    channelCompatibilityTypes,
                    startTimeText,
                    railItem.title,
                    ContextCompat.getColor(requireContext(), R.color.neutral)
                )
            )
            // Selections come back through pickerCallback into onPickerAction.
            showPickerDialog(parentFragmentManager, pickerModel, pickerCallback)
        }
    }

    /**
     * Callback invoked when the user picks an option of the dialog.
     *
     * @param action the [DialogAction] of the selected option
     */
    private fun onPickerAction(action: DialogAction?) {
        // Only the two play choices become events; a null action or any other action is ignored.
        when (action) {
            DialogAction.ACTION_PLAY_FROM_CURRENT_POSITION -> viewModel.handleEvent(TvGuideEvent.PlayFromCurrentPosition)
            DialogAction.ACTION_PLAY_FROM_BEGINNING -> viewModel.handleEvent(TvGuideEvent.PlayFromBeginning)
            else -> Unit
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Saved state wins over the arguments because it may hold a newer section key taken from
        // the UI state.
        sectionName = if (savedInstanceState != null) {
            savedInstanceState.getString("SECTION_NAVIGATION")
        } else {
            requireArguments().getString("SECTION_NAVIGATION")
        }

        return ComposeView(requireContext()).apply {
            setContent {
                val uiState by viewModel.uiState.collectAsState()
                val owner = LocalLifecycleOwner.current
                val scope = rememberCoroutineScope()
                val railCoverHeight = dimensionResource(R.dimen.recommendation_channel_logo_height)
                // Converts the dp dimension to whole pixels for the view model, e.g. 48dp at
                // density 2.0 gives 96px.
                val railCoverHeightPx: Int = with(LocalDensity.current) { railCoverHeight.toPx().roundToInt() }

                // Keyed on the lifecycle owner, so a new owner re-registers the observer and the
                // old one is removed in onDispose.
                DisposableEffect(owner) {
                    val observer = LifecycleEventObserver { _, event ->
                        when (event) {
                            // A newly added observer is replayed the events up to the current
                            // state, so ON_CREATE still arrives even though this runs after
                            // onCreateView; a missing key loads the empty section.
                            Lifecycle.Event.ON_CREATE -> viewModel.handleEvent(TvGuideEvent.LoadSection(sectionName ?: ""))
                            Lifecycle.Event.ON_RESUME -> {
                                // A failed cast leaves the listener null instead of throwing.
                                listener = context as? RailItemListener
                                scope.launch {
                                    collectEvents()
                                }
                                // Sends the localised tab label and the pixel cover height on
                                // every resume, after collection has started.
                                viewModel.handleEvent(TvGuideEvent.ScreenResumed(reactManager.localise(R.array.label_bottom_nav_tvguide),railCoverHeightPx))
                            }
                            Lifecycle.Event.ON_PAUSE -> {
                                listener = null
                                viewModel.handleEvent(TvGuideEvent.ScreenPaused)
                                // stops collecting effects until the next resume
                                scope.coroutineContext.cancelChildren()
                            }
                            else -> Unit
                        }
                    }
                    owner.lifecycle.addObserver(observer)

                    // Mirrors the pause cleanup so that no observer, listener or collector
                    // outlives the composition.
                    onDispose {
                        owner.lifecycle.removeObserver(observer)
                        listener = null
                        scope.coroutineContext.cancelChildren()
                    }
                }

                AppTheme {
                    TvGuideScreen(
                        uiState = uiState,
                        handle = viewModel::handleEvent,
                        railCoverHeight = railCoverHeight
                    )
                }

                if (isVisible.value) {
                    AndroidView(factory = {
                        onOverlayAdded()
                    })
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val state = viewModel.uiState.value
        // This local shadows the field, so the fallback below reads the field through this.
        var sectionName = state.section.sectionNavigation
        if (sectionName.isNullOrEmpty()) {
            sectionName = this.sectionName ?: ""
        }
        // An empty string is saved when neither the UI state nor the field has a key.
        outState.putString("SECTION_NAVIGATION", sectionName)
    }

}
