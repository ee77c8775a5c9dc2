/*
 * Drives a one-page template screen: it rebuilds a single view state whenever a rails,
 * personalised rails, continue-watching, watchlist, linear-channel, banner or network flow emits,
 * and sends analytics and refresh requests for that page. Lifecycle callbacks bound the observers:
 * onStart launches one collector per flow under a shared parent job, and onStop cancels that job.
 * Each collector funnels into publishViewState, which reads every cached use case again, so the
 * order of emissions does not matter. The analytics calls read the page id from cached rails and
 * the title from the current state at the moment their coroutine runs.
 */
package com.ralvolin.ui.onepagetemplate

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvolin.domain.network.usecase.IsNetworkConnectedUseCase
import com.ralvolin.domain.network.usecase.ObserveNetworkUseCase
import com.ralvolin.domain.notifications.inapp.usecase.GetBannerMessageUseCase
import com.ralvolin.domain.notifications.inapp.usecase.LogCardImpressionUseCase
import com.ralvolin.domain.notifications.inapp.usecase.RefreshContentCardsUseCase
import com.ralvolin.domain.personalisedrails.usecase.GetCachedContinueWatchingUseCase
import com.ralvolin.domain.personalisedrails.usecase.GetCachedPersonalisedRailsUseCase
import com.ralvolin.domain.personalisedrails.usecase.GetCachedWatchlistUseCase
import com.ralvolin.domain.personalisedrails.usecase.ObserveContinueWatchingUseCase
import com.ralvolin.domain.personalisedrails.usecase.ObservePersonalisedRailsUseCase
import com.ralvolin.domain.personalisedrails.usecase.ObserveWatchlistUseCase
import com.ralvolin.domain.personalisedrails.usecase.RefreshContinueWatchingUseCase
import com.ralvolin.domain.personalisedrails.usecase.RefreshWatchlistUseCase
import com.ralvolin.domain.watchlive.GetCachedLinearChannelsUseCase
import com.ralvolin.domain.watchlive.ObserveLinearChannelsUseCase
import com.ralvolin.ui.onepagetemplate.analytics.IpnTracker
import com.ralvolin.ui.onepagetemplate.analytics.LinkClickedEvent
import com.ralvolin.ui.onepagetemplate.analytics.LinkType
import com.ralvolin.ui.onepagetemplate.analytics.OnePageTemplateTracker
import com.ralvolin.ui.onepagetemplate.analytics.PageFocusEvent
import com.ralvolin.ui.onepagetemplate.analytics.RailEndEvent
import com.ralvolin.ui.onepagetemplate.analytics.TileClickedEvent
import com.selnelix.analytics.monitoring.AppMonitoring
import ed.Rail
import ed.RailAction
import fd.GetCachedRailsUseCase
import fd.ObserveRailsUseCase
import fd.RefreshCurrentRailsDataUseCase
import fd.RefreshRailsDataUseCase
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import x7.IdType

/**
 * Acts as both the ViewModel and a lifecycle observer, so it must be registered with a
 * LifecycleOwner for onStart and onStop to start and stop the collectors. isTopLevel is passed
 * unchanged into every mapped state.
 */
class OnePageTemplateViewModel(
    private val getCachedPersonalisedRailsUseCase: GetCachedPersonalisedRailsUseCase,
    private val getCachedLinearChannelsUseCase: GetCachedLinearChannelsUseCase,
    private val getCachedRailsUseCase: GetCachedRailsUseCase,
    private val getCachedContinueWatchingUseCase: GetCachedContinueWatchingUseCase,
    private val getCachedWatchlistUseCase: GetCachedWatchlistUseCase,
    private val isNetworkConnectedUseCase: IsNetworkConnectedUseCase,
    private val refreshRailsDataUseCase: RefreshRailsDataUseCase,
    private val refreshCurrentRailsDataUseCase: RefreshCurrentRailsDataUseCase,
    private val refreshContinueWatchingUseCase: RefreshContinueWatchingUseCase,
    private val refreshWatchlistUseCase: RefreshWatchlistUseCase,
    private val observePersonalisedRailsUseCase: ObservePersonalisedRailsUseCase,
    private val observeRailsUseCase: ObserveRailsUseCase,
    private val observeLinearChannelsUseCase: ObserveLinearChannelsUseCase,
    private val observeContinueWatchingUseCase: ObserveContinueWatchingUseCase,
    private val observeWatchlistUseCase: ObserveWatchlistUseCase,
    private val observeNetworkUseCase: ObserveNetworkUseCase,
    private val onePageTemplateTracker: OnePageTemplateTracker,
    private val appMonitoring: AppMonitoring,
    private val ipnTracker: IpnTracker,
    private val onePageTemplateViewStateMapper: ViewStateMapper,
    private val isTopLevel: Boolean,
    private val getBannerMessageUseCase: GetBannerMessageUseCase,
    private val refreshContentCardsUseCase: RefreshContentCardsUseCase,
    private val logCardImpressionUseCase: LogCardImpressionUseCase
) : ViewModel(), DefaultLifecycleObserver {

    // Job running all observers between onStart and onStop
    private var observersJob: Job? = null
    // Together with hasTrackedBanner, this stops the same banner from being reported twice in a
    // row.
    private var lastBannerId: String? = null
    // Needed as well as lastBannerId because a banner with a null id would otherwise match the
    // initial null and never be tracked.
    private var hasTrackedBanner = false

    // Tracked rails are those that have been successfully presented to the user,
    // identified by their title
    private val trackedRailTitles = mutableListOf<String>()
    // Deduplicates by title, so two different rails that share a title count as one tracked rail.
    fun trackRailShown(rail: Rail) {
        if (!isRailTracked(rail)) trackedRailTitles.add(rail.title)
    }

    // Starts from a default OnePageTemplateViewState until the first collector emission causes
    // publishViewState to replace it.
    private val viewStateFlow = MutableStateFlow(OnePageTemplateViewState())
    val viewState: StateFlow<OnePageTemplateViewState> = viewStateFlow

    // This is a linear scan of a list, so each check costs time in proportion to the number of
    // rails already tracked.
    fun isRailTracked(rail: Rail) = trackedRailTitles.contains(rail.title)

    // Runs in its own coroutine so that the impression logging can suspend without blocking the
    // caller.
    fun onBannerShown(banner: RailAction) = viewModelScope.launch {
        // For example, showing A, then A again, logs A once, while A, B, A logs all three, because
        // only the last id is remembered. A repeated null id is skipped after the first time.
        if (hasTrackedBanner && lastBannerId == banner.id) return@launch
        hasTrackedBanner = true
        lastBannerId = banner.id

        // The message is tracked even when the id is null, but the card impression below is not
        // logged in that case.
        ipnTracker.trackBanner(banner.message)

        banner.id?.let {
            logCardImpressionUseCase(it)
        }
    }

    // pageUid comes from the cached rails when the coroutine runs, so it reflects the page that is
    // loaded at that time rather than when the click happened.
    fun onLinkClickedAnalytics(rail: Rail, section: Int, linkType: LinkType) = viewModelScope.launch {
        onePageTemplateTracker.linkClicked(
            event = LinkClickedEvent(
                pageUid = getCachedRailsUseCase().pageId,
                pageLabel = viewStateFlow.value.pageTitle,
                rail = rail,
                section = section,
                linkType = linkType
            )
        )
    }

    // Unlike the click events, this event carries no page label, only the page id and the rail
    // title.
    fun onRailEndAnalytics(title: String) = viewModelScope.launch {
        onePageTemplateTracker.railEnd(event = RailEndEvent(pageUid = getCachedRailsUseCase().pageId, railName = title))
    }

    // Section and position are passed through as the caller gives them, and no range check is
    // applied here.
    fun onTileClickedAnalytics(rail: Rail, section: Int, position: Int) = viewModelScope.launch {
        onePageTemplateTracker.tileClicked(
            event = TileClickedEvent(
                pageUid = getCachedRailsUseCase().pageId,
                pageLabel = viewStateFlow.value.pageTitle,
                rail = rail,
                section = section,
                position = position
            )
        )
    }

    // menuItemId wins over location. If both are null, no rails refresh happens, but continue
    // watching, watchlist and content cards are still refreshed.
    fun refreshContent(menuItemId: String?, location: String?) {
        viewModelScope.launch {
            when {
                menuItemId != null -> {
                    refreshRailsDataUseCase(RefreshRailsDataUseCase.Params(menuItemId, IdType.UUID.value))
                }

                // The location is sent with the SLUG id type, whereas menuItemId is sent with
                // UUID.
                location != null -> {
                    refreshRailsDataUseCase(RefreshRailsDataUseCase.Params(location, IdType.SLUG.value))
                }
            }
            // Each of these three helpers launches its own coroutine in viewModelScope, so they
            // proceed independently of one another.
            refreshContinueWatching()
            refreshWatchlist()
            refreshContentCards()
        }
    }

    // The page id, title and URL are read only after the delay, so the event describes the state
    // five seconds after the call rather than at the call.
    fun trackPageOnFocus() {
        viewModelScope.launch {
            delay(DELAY)
            onePageTemplateTracker.pageFocus(
                event = PageFocusEvent(
                    pageUid = getCachedRailsUseCase().pageId,
                    pageLabel = viewStateFlow.value.pageTitle,
                    pageUrl = viewStateFlow.value.pageUrl
                )
            )
        }
    }

    // The seven collectors are children of one job, so a single cancel in onStop stops all of
    // them.
    override fun onStart(owner: LifecycleOwner) {
        observersJob = viewModelScope.launch {
            launch { observeRailChanges() }
            launch { observeContinueWatchingChanges() }
            launch { observeWatchlistChanges() }
            launch { observePersonalisedRailsChanges() }
            launch { observeLinearChannels() }
            launch { observeBanner() }
            launch { observeNetworkConnection() }
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        observersJob?.cancel()
    }

    // The banner is written into the state before publishViewState runs, because publishViewState
    // copies bannerMessage from the current value and would otherwise drop the new message.
    private suspend fun observeBanner() {
        getBannerMessageUseCase().collect { bannerMessage ->
            viewStateFlow.value = viewStateFlow.value.copy(bannerMessage = bannerMessage)
            publishViewState()
        }
    }

    private suspend fun observeContinueWatchingChanges() {
        observeContinueWatchingUseCase().collect { publishViewState() }
    }

    // collectLatest cancels an unfinished block when a newer channel list arrives.
    private suspend fun observeLinearChannels() {
        observeLinearChannelsUseCase().collectLatest { publishViewState() }
    }

    // A false value does nothing. A true value refreshes the current rails, and a newer value
    // cancels any refresh still running in the block.
    private suspend fun observeNetworkConnection() {
        observeNetworkUseCase().collectLatest { isConnected ->
            if (isConnected) refreshCurrentRailsDataUseCase()
        }
    }

    private suspend fun observePersonalisedRailsChanges() {
        observePersonalisedRailsUseCase().collect { publishViewState() }
    }

    // markFullDisplay is called after every rails emission, not only the first one, once the state
    // has been published.
    private suspend fun observeRailChanges() {
        observeRailsUseCase().collect {
            publishViewState()
            appMonitoring.markFullDisplay(reportingKey = "FullDisplay")
        }
    }

    private suspend fun observeWatchlistChanges() {
        observeWatchlistUseCase().collect { publishViewState() }
    }

    // The false argument is passed to the use case exactly as written.
    private fun refreshContentCards() = viewModelScope.launch {
        refreshContentCardsUseCase(false)
    }

    private fun refreshContinueWatching() = viewModelScope.launch {
        refreshContinueWatchingUseCase()
    }

    private fun refreshWatchlist() = viewModelScope.launch {
        refreshWatchlistUseCase()
    }

    // Rebuilds the whole state from the cached use cases on any emission, whichever flow fired.
    // Only selectedSection, isLoading and bannerMessage are carried over from the current state.
    private fun publishViewState() {
        // The mapper output is copied with the current bannerMessage, so the banner set by
        // observeBanner survives rebuilds that are triggered by any other flow.
        viewStateFlow.value = onePageTemplateViewStateMapper.map(
            ViewStateSource(
                rails = getCachedRailsUseCase(),
                personalisedRails = getCachedPersonalisedRailsUseCase(),
                continueWatching = getCachedContinueWatchingUseCase(),
                watchlist = getCachedWatchlistUseCase(),
                linearChannels = getCachedLinearChannelsUseCase(),
                isNetworkConnected = isNetworkConnectedUseCase(),
                selectedSection = viewStateFlow.value.selectedSection,
                isTopLevel = isTopLevel,
                isLoading = viewStateFlow.value.isLoading
            )
        ).copy(bannerMessage = viewStateFlow.value.bannerMessage)
    }

    private companion object {
        /**
         * This is in milliseconds and is used only by trackPageOnFocus.
         */
        const val DELAY = 5000L
    }
}
