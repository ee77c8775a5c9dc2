/*
 * Backs the programme details screen: it loads a programme, either live or on demand, turns it
 * into LiveData and one-shot events for the view, and routes play, download, watchlist and login
 * actions. The host must call initialize first, because it sets the lateinit collaborators used by
 * the load, bind and analytics paths; setLocalBroadcastManager and reload normally follow. A
 * finished load flows through onAssetLoaded into bindProgramme, which pushes the programme to the
 * shared subject, may add it to the watchlist, emits analytics, and then rebuilds every UI value
 * in updateViewState. The flags resultPending, pendingStateRefresh and assetLoaded carry state
 * between activity results, binds and repeated reloads.
 */
package com.selnelix.pdp

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.selnelix.DownloadState
import com.selnelix.callbacks.AccountInfo
import com.selnelix.callbacks.PdpAnalytics
import com.selnelix.common.DisposableWrapper
import com.selnelix.data.LoaderFactory
import com.selnelix.data.model.WatchLiveItem
import com.selnelix.domain.addToWatchlist.entity.WatchlistStateObservables
import com.selnelix.domain.addToWatchlist.usecase.AddToWatchListUseCase
import com.selnelix.domain.convert.model.ColorPalette2
import com.selnelix.domain.feature.model.FeatureType
import com.selnelix.domain.feature.usecase.IsFeatureEnabled
import com.selnelix.domain.network.usecase.NetworkInfoUseCase
import com.selnelix.domain.model2.Programme
import com.selnelix.domain.assetdetails.usecase.AssetDetailsUseCase
import com.selnelix.downloads.DownloadDetailsPresenter
import com.selnelix.downloads.model.DownloadAssetMetadata
import com.selnelix.error.ErrorAction
import com.selnelix.pdp.convert.DownloadAssetMetadataConverter
import com.selnelix.pdp.error.PdpError
import com.selnelix.player.VideoMetaDataMapper
import com.selnelix.player.convert.ProgrammeToVideoMetaDataConverter
import com.selnelix.player.model.VideoMetaData
import com.selnelix.react.collection.CatalogLoader
import com.selnelix.callbacks.DownloadActions
import com.selnelix.util.PdpPlayerComponents
import com.selnelix.util.SingleEventLiveData
import com.selnelix.util.UserSessionStore
import com.selnelix.view.widget.dialog.NowTvPickerDialog
import timber.log.Timber
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.BehaviorSubject

class ProgrammeDetailsViewModel(
    private val programmeToVideoMetaDataConverter: ProgrammeToVideoMetaDataConverter,
    private val getConnectivityUseCase: NetworkInfoUseCase,
    private val programmeToDownloadAssetMetadataConverter: DownloadAssetMetadataConverter,
    private val preferenceManager: UserSessionStore,
    private val repositoryFactory: LoaderFactory,
    private val accountManager: AccountInfo,
    private val debounceUtil: PdpAnalytics,
    private val addToWatchListUseCase: AddToWatchListUseCase,
    private val getProgrammeAssetDetailsUseCase: AssetDetailsUseCase,
    private val handler: Handler
) : ViewModel(), PdpPresenter2 {
    /**
     * Stays null until setLocalBroadcastManager is first called; onCleared uses this null check to
     * decide whether the receiver needs unregistering.
     */
    private var localBroadcastManager: LocalBroadcastManager? = null
    private lateinit var programmeDetailsModule: PdpPresenter2.PlayoutFactory
    /**
     * Shared with other components: it gets the intent programme in initialize and each loaded
     * programme in bindProgramme, and bindProgramme reads its latest value back when adding to the
     * watchlist.
     */
    private lateinit var pdpAssetBehaviorSubject: BehaviorSubject<Any>
    private lateinit var disposableWrapper: DisposableWrapper
    private lateinit var colorPalette: ColorPalette2
    private lateinit var isAddedToWatchListObservables: WatchlistStateObservables
    private lateinit var isFeatureEnabledUseCase: IsFeatureEnabled
    private var programmeStateController: DownloadStatePresenter? = null
    private var downloadsPresenter: DownloadDetailsPresenter? = null

    private var watchLiveItem: WatchLiveItem? = null
    private var programme: Programme? = null
    private var programmeId: String? = null
    /**
     * Taken from isDeeplinkAddToMyTv; it drives both the login prompt in checkLoginRequired and
     * the automatic watchlist add in bindProgramme, and is turned off by onPlaybackCancelled.
     */
    private var shouldAutoPlay = false
    /**
     * Set by any activity result and cleared after the next bind's analytics event, so that event
     * reports whether it followed a returning activity.
     */
    private var resultPending = false
    /**
     * Set when a login for downloads succeeds; the next updateViewState passes its negation to
     * programmeStateController.bind and then resets it.
     */
    private var pendingStateRefresh = false
    /**
     * Once a load succeeds, loadProgramme and therefore reload do nothing.
     */
    private var assetLoaded = false
    private lateinit var playbackReceiver: BroadcastReceiver
    private var isExpanded = false
    /**
     * Watch-live loaders are kept here so onCleared can cancel them; entries are never removed.
     */
    private var pendingRequests: MutableList<CatalogLoader<*>> = ArrayList()
    private val disposables = CompositeDisposable()
    private val bookmarkLiveData = MutableLiveData<Int>(0)
    private val controlsVisibilityLiveData = MutableLiveData<Int>(View.INVISIBLE)
    private val programmeLiveData = MutableLiveData<Programme>()
    private val expandedStateLiveData = MutableLiveData<Boolean>()
    val backEvent = SingleEventLiveData<Void>()
    private val detailsUiModelLiveData = MutableLiveData<ProgrammeDetailUiModel>()
    val playFromBeginningEvent = SingleEventLiveData<PlayWrapperParams>()
    val playFromCurrentPositionEvent = SingleEventLiveData<PlayWrapperParams>()
    private val bookmarkVisibleLiveData = MutableLiveData<Boolean>(true)
    private val bookmarkVisibilityLiveData = MutableLiveData<Int>(View.GONE)
    val errorMessageEvent = SingleEventLiveData<PdpError>()
    val activityRequestEvent = SingleEventLiveData<Int>()
    val loginRequiredEvent = SingleEventLiveData<Void>()
    val closeEvent = SingleEventLiveData<Void>()
    val pickerDialogEvent = SingleEventLiveData<ShowWatchFromStartOrLiveMoviesDialogParams>()
    val viewStateEvent = SingleEventLiveData<PdpAnalyticsEvent>()

    val resumePosition: LiveData<Int>
        get() = bookmarkLiveData

    val controlsVisibility: LiveData<Int>
        get() = controlsVisibilityLiveData

    val programmeData: LiveData<Programme>
        get() = programmeLiveData

    val expandedState: LiveData<Boolean>
        get() = expandedStateLiveData

    val detailsUiModel: LiveData<ProgrammeDetailUiModel>
        get() = detailsUiModelLiveData

    val bookmarkVisible: LiveData<Boolean>
        get() = bookmarkVisibleLiveData

    val bookmarkVisibility: LiveData<Int>
        get() = bookmarkVisibilityLiveData

    /**
     * Handles the play-from-start or play-live choice; a null action or any other action is
     * ignored.
     */
    private val pickerListener = object : NowTvPickerDialog.PickerListener {
        override fun onClick(action: ErrorAction?, checked: Boolean) {
            action?.let {
                when (action) {
                    ErrorAction.ACTION_PLAY_FROM_BEGINNING -> {
                        startPlayback()
                    }
                    ErrorAction.ACTION_PLAY_FROM_CURRENT_POSITION -> {
                        playFromCurrentPosition()
                    }
                    else -> {
                        // no-op
                    }
                }
            }
        }
    }

    /**
     * Must run before any load, bind or bindDetails call, since it fills the lateinit fields those
     * paths use. If the intent already carries a programme, it is published to the subject at
     * once, before any network load, so subscribers see it early.
     */
    fun initialize(
        programDetailsParams: ProgramDetailsParams,
        programmeDetailsModule: PdpPresenter2.PlayoutFactory,
        pdpAssetBehaviorSubject: BehaviorSubject<Any>,
        disposableWrapper: DisposableWrapper,
        programmeStateController: DownloadStatePresenter,
        downloadsPresenter: DownloadDetailsPresenter,
        isAddedToWatchListObservables: WatchlistStateObservables,
        isFeatureEnabledUseCase: IsFeatureEnabled
    ) {
        programme = programDetailsParams.programmeFromIntent
        watchLiveItem = programDetailsParams.watchLiveItem
        colorPalette = programDetailsParams.colorPalette
        programmeId = programDetailsParams.endpoint
        shouldAutoPlay = programDetailsParams.isDeeplinkAddToMyTv

        this.programmeDetailsModule = programmeDetailsModule
        this.pdpAssetBehaviorSubject = pdpAssetBehaviorSubject
        this.disposableWrapper = disposableWrapper
        this.isAddedToWatchListObservables = isAddedToWatchListObservables
        this.isFeatureEnabledUseCase = isFeatureEnabledUseCase
        this.programmeStateController = programmeStateController
        this.downloadsPresenter = downloadsPresenter

        programme?.let {
            pdpAssetBehaviorSubject.onNext(it)
        }

        observeWatchlist()
    }

    /**
     * When expanded, the bookmark is always shown; when collapsed, it is shown only for an
     * unplayed item, with a null position counted as 0. For example, a resume position of 300
     * while collapsed hides it.
     */
    private fun updateBookmarkVisibility() {
        val showForUnplayed =
            (if (bookmarkLiveData.value != null) bookmarkLiveData.value!! else 0) == 0
        when (isExpanded) {
            true -> bookmarkVisibleLiveData.value = true
            false -> bookmarkVisibleLiveData.value = showForUnplayed
        }
    }

    /**
     * Does nothing after a successful load because loadProgramme checks assetLoaded.
     */
    fun reload() {
        loadProgramme()
    }

    /**
     * Prompts for login when the screen was opened for an automatic watchlist add and no account
     * is signed in.
     */
    fun checkLoginRequired() {
        if (shouldAutoPlay && !accountManager.isSignedIn) {
            loginRequiredEvent.value = null
        }
    }

    /**
     * resultPending is set for every result, successful or not, before the request code is
     * examined.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        resultPending = true
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // login requested before adding to downloads
                13 -> {
                    // Consumed by the next updateViewState; onDownloadStateChanged itself
                    // refreshes the download subscription and retries the download now that the
                    // user has logged in.
                    pendingStateRefresh = true
                    onDownloadStateChanged(programmeStateController)
                }
                // login requested before playout
                12 -> startPlayout()
                else -> { /* no-op */
                }
            }
        }
        // Only a cancelled result for request code 15 ends automatic playback here.
        if (resultCode == Activity.RESULT_CANCELED &&
            requestCode == 15
        ) {
            onPlaybackCancelled()
        }
    }

    private fun onPlaybackCancelled() {
        shouldAutoPlay = false
        closeEvent.clear()
    }

    /**
     * Plays only when the programme is available and there is no watch-live item or it is on now.
     * When ottAvailable is true, the user first picks between playing from the start or from the
     * live position; otherwise playback starts from the beginning straight away.
     */
    fun handleProgramme(programme: Programme?) {
        if (programme?.isAvailable == true) {
            if (watchLiveItem == null || watchLiveItem?.isNow == true) {
                if (programme.ottAvailable == true) {
                    pickerDialogEvent.value =
                        ShowWatchFromStartOrLiveMoviesDialogParams(programme, pickerListener)
                } else {
                    startPlayback()
                }
            }
        }
    }

    /**
     * Connectivity is read with a blocking call on the calling thread before the null check, so it
     * runs even for a null programme, which then yields a null model. Watch-live fields come from
     * watchLiveItem, not from the programme.
     */
    private fun toUiModel(programme: Programme?): ProgrammeDetailUiModel? {
        val isNetworkAvailable = getConnectivityUseCase.isConnected().blockingGet()
        return programme?.let {
            programme.run {
                val subtitlesAvailable = this.subtitlesAvailable == true
                val similar = recommendations
                val directors = directors
                val cast = cast
                val genres = genres
                val isWatchLiveOnNow = watchLiveItem?.takeIf { it.isNow }
                val watchLiveScheduleTime = watchLiveItem?.status
                val isSimilarEmpty = similar == null || similar.isEmpty()
                val isNotWatchLive = watchLiveItem == null
                val programmeTitle = watchLiveItem?.title
                val programmeSubtitle = watchLiveItem?.startTimeString
                val shouldShowSubtitle = false
                val isProgrammeDownloadable = isDownloadable == true
                val rating = rating
                val duration = duration
                val yearOfRelease = yearOfRelease
                val certification = certification
                ProgrammeDetailUiModel(
                    directors = directors,
                    cast = cast,
                    genres = genres,
                    isWatchLiveNow = isWatchLiveOnNow != null,
                    watchLiveStatus = watchLiveScheduleTime,
                    isRecommendationsEmpty = isSimilarEmpty,
                    isWatchLiveItemNull = isNotWatchLive,
                    watchLiveDayLabel = programmeTitle,
                    watchLiveStartTime = programmeSubtitle,
                    isProgrammeNull = shouldShowSubtitle,
                    isProgrammeDownloadable = isProgrammeDownloadable,
                    rating = rating,
                    duration = duration,
                    yearOfRelease = yearOfRelease,
                    certification = certification,
                    isSubtitlesAvailable = subtitlesAvailable,
                    isNetworkAvailable = isNetworkAvailable
                )
            }
        }
    }

    /**
     * Each call adds a new subscription to disposableWrapper, not to disposables, so onCleared's
     * clear does not end it. With the Beta feature on, the bookmark is visible only for a
     * downloadable programme with no watch-live item; with it off, the bookmark is always hidden.
     */
    fun bindDetails(model: ProgrammeDetailUiModel) {
        val disposable = isFeatureEnabledUseCase.execute(IsFeatureEnabled.Params(FeatureType.Beta))
            .subscribe {
                if (it) {
                    bookmarkVisibilityLiveData.value =
                        if (model.isWatchLiveItemNull && model.isProgrammeDownloadable) View.VISIBLE else View.GONE
                } else {
                    bookmarkVisibilityLiveData.value = View.GONE
                }
            }

        disposableWrapper.add(disposable)
    }

    /**
     * Chooses the watch-live or programme analytics event and includes resultPending, which
     * bindProgramme clears only after this call.
     */
    private fun publishViewState() {
        programme?.let {
            if (watchLiveItem != null) {
                viewStateEvent.value = PdpAnalyticsEvent.TrackWatchLiveItemLoaded(it, resultPending)
            } else {
                viewStateEvent.value = PdpAnalyticsEvent.TrackProgrammeLoaded(it, resultPending)
            }
        }
    }

    /**
     * When logged out, this requests activity 13, whose successful result in onActivityResult
     * retries the download.
     */
    fun onDownloadClicked() {
        if (isLoggedIn) {
            addToDownloads()
        } else {
            activityRequestEvent.value = 13
        }
    }

    /**
     * Toggles between the expanded and collapsed states.
     */
    override fun onShown() {
        if (isExpanded) {
            collapse()
        } else {
            expand()
        }
    }

    /**
     * Only an expanded view collapses, so the collapse analytics from publishMetadata fire once
     * for each expansion.
     */
    private fun collapse() {
        if (isExpanded) {
            setFullscreen(false)
            publishMetadata()
        }
    }

    /**
     * The expand analytics event is sent only on an actual change of state and only when a
     * programme is bound.
     */
    private fun expand() {
        if (!isExpanded) {
            setFullscreen(true)
            programme?.let {
                viewStateEvent.value = PdpAnalyticsEvent.DoMoreLikeThisAnalytics(it)
            }
        }
    }

    /**
     * Every change of state also re-evaluates the bookmark, because updateBookmarkVisibility
     * depends on isExpanded.
     */
    private fun setFullscreen(expanded: Boolean) {
        isExpanded = expanded
        expandedStateLiveData.value = expanded
        updateBookmarkVisibility()
    }

    override fun onHidden() {
        collapse()
    }

    override fun onPlayClicked() {
        collapse()
    }

    /**
     * After collapse, isExpanded is always false, so playout is gated only by
     * debounceUtil.allow().
     */
    override fun onBack() {
        collapse()
        if (!isExpanded && debounceUtil.allow()) {
            startPlayout()
        }
    }

    /**
     * A first back press only collapses an expanded view; the back event is cleared only when the
     * view is already collapsed.
     */
    fun onBackPressed() {
        if (isExpanded) {
            collapse()
        } else {
            backEvent.clear()
        }
    }

    /**
     * Cancels loaders, releases download collaborators, disposes own subscriptions and unregisters
     * the receiver before the base cleanup. The unregister runs only if a manager was set, and in
     * that case the receiver already exists.
     */
    override fun onCleared() {
        cancelRequests()
        programmeStateController?.release()
        downloadsPresenter?.dispose()
        disposables.clear()
        localBroadcastManager?.unregisterReceiver(playbackReceiver)
        localBroadcastManager = null
        super.onCleared()
    }

    /**
     * Sends nothing unless contentId, classification and channelName are all non-null; the
     * watch-live variant also includes the programme's dateTime.
     */
    private fun publishMetadata() {
        programme?.let { programme ->
            val contentId = programme.contentId
            val classification = programme.classification
            val channelName = programme.channelName
            if (contentId != null && classification != null && channelName != null) {
                if (watchLiveItem != null) {
                    viewStateEvent.value = PdpAnalyticsEvent.TrackWatchLiveWhenMoreLikeThisCollapsed(
                        contentId = contentId,
                        classification = classification,
                        channelName = channelName,
                        dateTime = programme.dateTime,
                        alwaysLog = true
                    )
                } else {
                    viewStateEvent.value = PdpAnalyticsEvent.TrackProgrammeWhenMoreLikeThisCollapsed(
                        contentId = contentId,
                        classification = classification,
                        channelName = channelName,
                        alwaysLog = true
                    )
                }
            }
        }
    }

    /**
     * The logged-out path requests activity 12, and its successful result calls this method again,
     * which re-checks login.
     */
    private fun startPlayout() {
        if (isLoggedIn) {
            val title = programmeStateController?.getContentInfo()
            programmeDetailsModule.createPlayout(title, programme).run()
        } else {
            activityRequestEvent.value = 12
        }
    }

    /**
     * Passes the current download state, converted metadata and both presenters to the shared
     * click handler; with no programme, nothing happens.
     */
    private fun addToDownloads() {
        programme?.let {
            DownloadActions.handleDownloadClick(
                programmeStateController?.getState(),
                toDownloadMetadata(it),
                downloadsPresenter,
                programmeStateController
            )
        }
    }

    /**
     * Called after login succeeds for a download: the update subscription is rebuilt before the
     * download action is repeated.
     */
    private fun onDownloadStateChanged(downloadState: DownloadStatePresenter?) {
        programme?.let {
            refreshDownloadState(downloadState, it)
            addToDownloads()
        }
    }

    /**
     * Disposes any earlier update subscription for this controller before subscribing again, so
     * repeated calls do not stack listeners.
     */
    private fun refreshDownloadState(
        contentInfo: DownloadStatePresenter?,
        programme: Programme
    ) {
        downloadsPresenter?.disposeSubscription(contentInfo)
        downloadsPresenter?.subscribeUpdates(toDownloadMetadata(programme), contentInfo)
    }

    private val isLoggedIn: Boolean
        get() = accountManager.isSignedIn

    private fun cancelRequests() {
        pendingRequests.forEach { i -> i.cancel() }
    }

    private fun addRequest(loader: CatalogLoader<*>) {
        pendingRequests.add(loader)
    }

    /**
     * Starts from the converted programme metadata and overrides the player palette and endpoint
     * from the values set in initialize.
     */
    private fun buildVideoMetaData(programme: Programme): VideoMetaData {
        val metaData = programmeToVideoMetaDataConverter.convert(programme)
        val colorPalette = PdpPlayerComponents.playerColorPaletteConverter
            .convertColorPalette(colorPalette)
        return metaData.toBuilder()
            .colorPalette(colorPalette)
            .endpoint(programmeId)
            .build()
    }

    /**
     * For a watch-live item whose itemType is not 0 and that has an itemId, the metadata also gets
     * that item id and the programme's series endpoint. Both play paths use player request code
     * 10.
     */
    private fun startPlayback() {
        programme?.let { p: Programme ->
            var metaData = buildVideoMetaData(p)
            watchLiveItem?.let { w: WatchLiveItem ->
                if (w.itemType != 0) {
                    w.itemId?.let { id ->
                        metaData = metaData.toBuilder()
                            .itemId(id)
                            .seriesEndpoint(p.seriesEndpoint)
                            .build()
                    }
                }
            }
            playFromBeginningEvent.value = buildPlaybackEvent(p, metaData, 10)
        } ?: run {
            Timber.e("Start playback with a null programme")
        }
    }

    /**
     * Builds metadata from the watch-live item and the programme's section navigation rather than
     * from the programme alone.
     */
    private fun playFromCurrentPosition() {
        programme?.let {
            val videoMetaData =
                VideoMetaDataMapper.fromWatchLiveItem(watchLiveItem, it.sectionNavigation)
            playFromCurrentPositionEvent.value =
                buildPlaybackEvent(it, videoMetaData, 10)
        }
    }

    private fun buildPlaybackEvent(
        programme: Programme,
        videoData: VideoMetaData,
        playerRequestCode: Int
    ): PlayWrapperParams =
        PlayWrapperParams(programme, videoData, playerRequestCode)

    /**
     * Without a watch-live item, the item counts as not started when the live-to-VOD preference is
     * on, the stream position is at most 60, or the resume position is 0. In that case the
     * bookmark is reset to 0 and shown. Example: resume 300 and stream 45 give position 0 and
     * visible; resume 300 and stream 120 with the preference off give 300 and hidden. With a
     * watch-live item, the resume position is always kept and the bookmark hidden.
     */
    fun updateResumePosition(resumePosition: Int, streamPosition: Int) {
        val shouldAllowStartFromBeginning = preferenceManager.live2VodEnabled()
        var hasNotStarted = false
        val noWatchLiveItem = watchLiveItem == null
        val hasNotStartedLooseInterpretation =
            shouldAllowStartFromBeginning || streamPosition <= 60 || resumePosition == 0
        if (noWatchLiveItem && (hasNotStartedLooseInterpretation)) {
            hasNotStarted = true
        }
        val position = if (hasNotStarted) 0 else resumePosition
        bookmarkLiveData.value = position
        bookmarkVisibleLiveData.value = hasNotStarted
    }

    private fun toDownloadMetadata(programme: Programme): DownloadAssetMetadata =
        programmeToDownloadAssetMetadataConverter.convert(programme)

    /**
     * Every item removed from the watchlist is cast to Programme and reported as an analytics
     * event; errors are only logged.
     */
    private fun observeWatchlist() {
        disposables.add(
            isAddedToWatchListObservables.removeRequests.subscribe(
                { asset ->
                    viewStateEvent.setValue(
                        PdpAnalyticsEvent.DoMyTvAnalytics(asset as Programme)
                    )
                },
                ErrorLogger
            )
        )
    }

    private fun registerPlaybackReceiver(manager: LocalBroadcastManager) {
        val intentFilter = IntentFilter()
        intentFilter.addAction("nowtv.playbackStopped")
        manager.registerReceiver(playbackReceiver, intentFilter)
    }

    /**
     * Only the first call has an effect; later calls are ignored, even with a different manager.
     * The receiver is created before the manager is stored, which keeps the unregister in
     * onCleared from meeting an uninitialised receiver.
     */
    fun setLocalBroadcastManager(newLocalBroadcastManager: LocalBroadcastManager) {
        if (localBroadcastManager == null) {
            createPlaybackReceiver()
            localBroadcastManager = newLocalBroadcastManager
            localBroadcastManager?.let { registerPlaybackReceiver(it) }
        }
    }

    /**
     * On the playback-stopped action, looks up the current programme's contentId in the map extra
     * and, when an entry exists, updates the resume position from its progress and stream
     * position.
     */
    private fun createPlaybackReceiver() {
        playbackReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val action = intent.action
                if (action != null && intent.action != null) {
                    val cmp = "nowtv.playbackStopped".compareTo(action)
                    if (cmp == 0) {
                        programme?.let { programme ->
                            val stopPositionsMap =
                                intent.getSerializableExtra("LAST_PLAYED_CONTENT_ID") as
                                        HashMap<String?, DownloadState?>
                            val prog = stopPositionsMap[programme.contentId]
                            if (prog != null) {
                                updateResumePosition(prog.progress, prog.streamPosition)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The order matters: the programme is stored and published first, because the watchlist add
     * reads the subject's value and the view state reads the field. The automatic add runs only
     * when shouldAutoPlay is set and the programme is reported as not in the watchlist; a null
     * watchlist flag skips it.
     */
    private fun bindProgramme(programme: Programme) {
        this.programme = programme
        pdpAssetBehaviorSubject.onNext(programme)
        if (shouldAutoPlay) {
            val isAddedToWatchList: Boolean? = programme.isAssetInTheWatchlist
            if (isAddedToWatchList != null && !isAddedToWatchList) {
                val asset = pdpAssetBehaviorSubject.value
                if (asset != null) {
                    disposables.add(
                        addToWatchListUseCase.execute(AddToWatchListUseCase.Params(asset))
                            .subscribe({}, ErrorLogger)
                    )
                }
            }
        }

        // Analytics use the current resultPending before it is reset, so only the first bind after
        // an activity result reports it.
        publishViewState()
        resultPending = false
        updateViewState()
    }

    /**
     * Rebuilds all view state from the current programme. Progress comes from the watch-live item
     * when present, and its stream position is passed as 0.
     */
    private fun updateViewState() {
        detailsUiModelLiveData.value = toUiModel(programme)
        detailsUiModelLiveData.value?.let {
            bindDetails(it)
        }
        programmeLiveData.value = programme
        val watchLiveItem: WatchLiveItem? = watchLiveItem
        programme?.let {
            val progress =
                if (watchLiveItem != null) watchLiveItem.progress else it.progress
            updateResumePosition(progress ?: 0,
                if (watchLiveItem == null) it.streamPosition else 0)
        }
        // The refresh flag is read and then cleared, so only one bind after a download login
        // passes false.
        programmeStateController?.bind(programme, !pendingStateRefresh)
        pendingStateRefresh = false
        // Controls are shown for a watch-live item that is on now, or for a non-live programme
        // with a non-empty contentId that is available; every other case hides them.
        if (watchLiveItem?.isNow == true ||
            (watchLiveItem == null &&
                    (programme?.contentId?.isNotEmpty() == true &&
                            programme?.isAvailable == true))
        ) {
            controlsVisibilityLiveData.value = View.VISIBLE
        } else {
            controlsVisibilityLiveData.value = View.INVISIBLE
        }
    }

    /**
     * Marks the asset as loaded before binding, so any later reload is skipped.
     */
    private fun onAssetLoaded(programme: Programme) {
        assetLoaded = true
        bindProgramme(programme)
    }

    /**
     * A watch-live item is loaded through a catalog loader with a callback; otherwise the asset
     * details use case needs a non-null programmeId. If either load fails, the programme from the
     * intent is bound when there is one; otherwise an error is shown.
     */
    private fun loadProgramme() {
        if (!assetLoaded) {
            if (watchLiveItem != null) { // Watch live
                val watchLiveRepository = repositoryFactory.createWatchLiveLoader(watchLiveItem!!, handler)
                watchLiveRepository.load(assetLoaderCallback)
                addRequest(watchLiveRepository)
            } else { // Vod
                disposableWrapper.add(
                    getProgrammeAssetDetailsUseCase.execute(AssetDetailsUseCase.Params(programmeId!!))
                        .subscribe(
                            { programmeAssetDetail: Programme -> onAssetLoaded(programmeAssetDetail) },
                            {
                                when (programme) {
                                    null -> errorMessageEvent.value = PdpError.Empty
                                    else -> bindProgramme(programme!!)
                                }
                            }
                        )
                )
            }
        }
    }

    /**
     * Failure falls back to binding the intent programme; without one, an error is emitted only
     * when a localised message exists, and otherwise nothing visible happens.
     */
    private val assetLoaderCallback: CatalogLoader.Callback<Programme> = object : CatalogLoader.Callback<Programme> {
        override fun onSuccess(asset: Programme, checked: Boolean) {
            onAssetLoaded(asset)
        }

        override fun onError(error: CatalogLoader.ErrorInfo) {
            when (programme) {
                null -> error.localisedErrorMessage?.let {
                    errorMessageEvent.value = PdpError.GenericError(message = it)
                }
                else -> {
                    bindProgramme(programme!!)
                }
            }
        }
    }

    /**
     * A single shared error handler for Rx subscriptions that logs the error without changing the
     * UI.
     */
    private object ErrorLogger : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            Timber.e(throwable)
        }
    }
}
