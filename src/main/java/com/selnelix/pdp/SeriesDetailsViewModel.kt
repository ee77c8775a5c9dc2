/*
 * Drives a series details screen by taking its collaborators and starting values in initialize,
 * loading the series whenever the screen pauses, and republishing the result through LiveData
 * fields the view observes. A successful load replaces the cached series, pushes it into the
 * shared BehaviorSubject, may add it to the watchlist for a deeplink, tells the callbacks, and
 * then posts episode positions and UI flags. The "more like this" panel state lives in isExpanded
 * and is toggled by clicks, touches, onStop and activity results, with each change reported to the
 * SeriesCallbacks. A local broadcast receiver and a watchlist subscription feed further updates,
 * and onCleared tears all of them down. initialize must run before any other member because most
 * dependencies are lateinit.
 */
package com.selnelix.pdp

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Handler
import android.os.Parcelable
import android.view.MotionEvent
import androidx.databinding.ObservableBoolean
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.selnelix.DownloadState
import com.selnelix.callbacks.AccountInfo
import com.selnelix.callbacks.DownloadActions.DownloadController
import com.selnelix.callbacks.PickerCallbacks.ActionCallback
import com.selnelix.data.LoaderFactory
import com.selnelix.data.SeriesLoader
import com.selnelix.data.model.Series
import com.selnelix.data.model.SeriesItem
import com.selnelix.domain.addToWatchlist.entity.WatchlistStateObservables
import com.selnelix.domain.addToWatchlist.usecase.AddToWatchListUseCase
import com.selnelix.downloads.presenter2.DownloadPresenter
import com.selnelix.pdp.PdpContracts.PdpDependencies
import com.selnelix.pdp.PdpContracts.PdpView
import com.selnelix.pdp.PdpContracts.SeriesCallbacks
import com.selnelix.react.collection.CatalogLoader
import com.selnelix.util.SingleEventLiveData
import com.selnelix.view.adapter.SeriesEpisodesAdapter.EpisodeListener
import timber.log.Timber
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.BehaviorSubject

class SeriesDetailsViewModel : ViewModel(), PdpView {

    /**
     * Comes from the dependencies in initialize and is handed to each series loader. onCleared
     * drops every pending message and callback on it.
     */
    private lateinit var handler: Handler

    private lateinit var playbackReceiver: BroadcastReceiver

    private lateinit var accountManager: AccountInfo

    private lateinit var seriesDetailsModule: PdpDependencies

    private lateinit var isAddedToWatchListObservables: WatchlistStateObservables

    private var addToWatchListUseCase: AddToWatchListUseCase? = null

    lateinit var pdpPresenter: DownloadController

    lateinit var onEpisodeInteractionListener: EpisodeListener

    /**
     * Holds the latest series seen. initialize seeds it with the intent's series and each
     * successful load pushes the new one, so its current value is what a deeplink adds to the
     * watchlist.
     */
    private lateinit var pdpAssetBehaviorSubject: BehaviorSubject<Any>

    private var assetRepository: LoaderFactory? = null

    private var view: SeriesCallbacks? = null

    private var listener: PendingPlaybackHandler? = null

    private var series: Series? = null

    /**
     * The loader of the most recent fetch, kept so that onCleared can cancel it.
     */
    private var currentRequest: SeriesLoader? = null

    /**
     * True while the panel is open. Only expand and collapse write it, and publishState copies it
     * into the published params.
     */
    private var isExpanded: Boolean = false

    private var savedScrollState: Parcelable? = null

    private var selectedEpisodeId: String? = null

    private var initialSeasonNumber: Int = 0

    private var initialEpisodeNumber: Int = 0

    /**
     * Set on API 30 (Android R) or later and never reset, which makes fetchAsset reload on every
     * pause.
     */
    private var isSdkAtLeast30: Boolean = false

    /**
     * While true, onStart may fire the login event and a load adds an unfollowed series to the
     * watchlist. A cancelled result for request 15 turns it off.
     */
    private var isDeeplinkAddToMyTv: Boolean = false

    /**
     * Set by the first successful load. Below API 30 it stops further fetches, and a failed load
     * leaves it false so the next pause retries.
     */
    private var isAssetFetched: Boolean = false

    private var endpoint: String? = null

    /**
     * Null until registerReceiver runs and again after onCleared. Its presence is what keeps the
     * receiver from being registered twice.
     */
    private var localBroadcastManager: LocalBroadcastManager? = null

    /**
     * Holds the watchlist subscription and is cleared in onCleared.
     */
    private val disposables = CompositeDisposable()

    private val showLoginEvent = SingleEventLiveData<Void>()

    private val seriesDetails = MutableLiveData<SeriesDetailUiModel>()

    private val lastPlayedContent = MutableLiveData<HashMap<String, DownloadState>>()

    private val touchCollapseEvent = SingleEventLiveData<Void>()

    private val expandEvent = SingleEventLiveData<Void>()

    private val collapseEvent = SingleEventLiveData<Void>()

    private val scrollStateLiveData = MutableLiveData<Parcelable>()

    private val deeplinkCancelledEvent = SingleEventLiveData<Void>()

    private val errorMessage = MutableLiveData<String>()

    private val detailsParamsLiveData = MutableLiveData<SeriesDetailsParams>()

    /**
     * Copies the dependencies and starting values into fields. It pushes the intent's series into
     * the subject right away, so subscribers have an asset before any load, and then subscribes to
     * watchlist removals. Calling it again adds a second subscription.
     */
    override fun initialize(seriesDetailsModule: PdpDependencies,
                            anyPdpAssetBenhaviorSubject: BehaviorSubject<Any>,
                            seriesInitParams: SeriesInitParams,
                            isAddedToWatchListObservables: WatchlistStateObservables,
                            addToWatchListUseCase: AddToWatchListUseCase) {
        this.seriesDetailsModule = seriesDetailsModule
        this.pdpAssetBehaviorSubject = anyPdpAssetBenhaviorSubject
        assetRepository = seriesDetailsModule.dataSource
        handler = seriesDetailsModule.handler
        view = seriesDetailsModule.seriesCallbacks
        listener = seriesDetailsModule.createPresenter()
        accountManager = seriesDetailsModule.userSession

        // Forwards download and episode taps to the presenter created above. The safe calls make
        // both no-ops if that presenter is null.
        onEpisodeInteractionListener = object : EpisodeListener {
            override fun onDownloadClick(downloadPresenter: DownloadPresenter?, seriesItem: SeriesItem, position: Int) {
                listener?.onDownloadClick(downloadPresenter, seriesItem, position)
            }

            override fun onEpisodeClick(seriesItem: SeriesItem, downloadPresenter: DownloadPresenter?) {
                listener?.onEpisodeClick(seriesItem, downloadPresenter)
            }
        }
        pdpPresenter = seriesDetailsModule.downloadManager
        this.series = seriesInitParams.seriesFromIntent
        this.endpoint = seriesInitParams.endpoint
        this.isAddedToWatchListObservables = isAddedToWatchListObservables
        this.addToWatchListUseCase = addToWatchListUseCase
        pdpAssetBehaviorSubject.onNext(seriesInitParams.seriesFromIntent)
        this.isDeeplinkAddToMyTv = seriesInitParams.isDeeplinkAddToMyTv
        this.selectedEpisodeId = seriesInitParams.selectedEpisodeId
        this.initialSeasonNumber = seriesInitParams.initialSeasonNumber
        this.initialEpisodeNumber = seriesInitParams.initialEpisodeNumber
        observeWatchListChanges()
    }

    /**
     * Only the first call does anything: it builds the receiver before registering, so the
     * lateinit field is set by then. Later calls are ignored until onCleared resets the manager to
     * null.
     */
    override fun registerReceiver(newLocalBroadcastManager: LocalBroadcastManager) {
        if (localBroadcastManager == null) {
            createPlaybackReceiver()
            localBroadcastManager = newLocalBroadcastManager
            localBroadcastManager?.let {
                registerPlaybackReceiver(it)
            }
        }
    }

    /**
     * Each pause requests a series load; fetchAsset decides whether it actually runs.
     */
    override fun onPause() {
        fetchAsset()
    }

    /**
     * The login prompt event, fired from onStart.
     */
    override fun getErrorEvent(): SingleEventLiveData<Void> = showLoginEvent

    override fun getScreenState(): MutableLiveData<SeriesDetailUiModel> {
        return seriesDetails
    }

    override fun getErrorsMap(): MutableLiveData<HashMap<String, DownloadState>> {
        return lastPlayedContent
    }

    override fun getNavigationEvent(): SingleEventLiveData<Void> = touchCollapseEvent

    override fun getRefreshEvent(): SingleEventLiveData<Void> = expandEvent

    override fun getDismissEvent(): SingleEventLiveData<Void> = collapseEvent

    override fun getParcelableState(): MutableLiveData<Parcelable> = scrollStateLiveData

    override fun getCloseEvent(): SingleEventLiveData<Void> = deeplinkCancelledEvent

    override fun getMessage(): MutableLiveData<String> = errorMessage

    override fun getSeriesState(): MutableLiveData<SeriesDetailsParams> = detailsParamsLiveData

    /**
     * Cancels the running load, drops the subscription, detaches the presenter and clears queued
     * handler work. Because the safe call skips its argument when the manager is null, the
     * receiver field is never read if registerReceiver never ran. handler must already be set, so
     * initialize has to have run.
     */
    override fun onCleared() {
        currentRequest?.cancel()
        disposables.clear()
        listener?.detach()
        handler.removeCallbacksAndMessages(null)
        localBroadcastManager?.unregisterReceiver(playbackReceiver)
        localBroadcastManager = null
        super.onCleared()
    }

    /**
     * When a deeplink asked for a watchlist add and the user is signed out, fires the login event
     * on every start until the flag is cleared.
     */
    override fun onStart() {
        if (isDeeplinkAddToMyTv && !accountManager.isSignedIn()) {
            showLoginEvent.clear()
        }
    }

    override fun getPlayerCallback() = onEpisodeInteractionListener

    /**
     * Returns null for a null series or for one whose recommendations are null, and publishState
     * posts that null as it is. Otherwise the second flag needs both a followed series and a
     * non-empty list: a followed series with an empty list gives (true, false, …).
     */
    private fun buildDetailsState(series: Series?): SeriesDetailUiModel? {
        series?.let {
            if (it.recommendations != null) {
                return SeriesDetailUiModel(it.isFollowed,
                        it.isFollowed && it.recommendations != null && it.recommendations.isNotEmpty(),
                        it.year,
                        it.language,
                        it.certificate)
            }
        }
        return null
    }

    private fun registerPlaybackReceiver(manager: LocalBroadcastManager) {
        val filter = IntentFilter()
        filter.addAction("nowtv.playbackStopped")
        manager.registerReceiver(playbackReceiver, filter)
    }

    /**
     * Reacts only to the playback-stopped action. It casts the LAST_PLAYED_CONTENT_ID extra to a
     * map of download states and posts it to lastPlayedContent, which getErrorsMap exposes.
     * Setting value directly relies on LocalBroadcastManager delivering on the main thread.
     */
    private fun createPlaybackReceiver() {
        playbackReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (intent.action != null && intent.action != null) {
                    if ("nowtv.playbackStopped".compareTo(intent.action!!) == 0) {
                        @Suppress("UNCHECKED_CAST")
                        lastPlayedContent.value = intent.getSerializableExtra("LAST_PLAYED_CONTENT_ID") as HashMap<String, DownloadState>
                    }
                }
            }
        }
    }

    /**
     * While the panel is expanded and collapsible, every touch is consumed, but only ACTION_UP
     * fires the navigation event and collapses. For example, DOWN then UP both return true and the
     * panel closes on UP. Otherwise it returns false so the event passes on.
     */
    override fun onTouchEvent(ev: MotionEvent, collapsible: Boolean): Boolean {
        if (isExpanded && collapsible) {
            if (ev.action == MotionEvent.ACTION_UP) {
                touchCollapseEvent.clear()
                collapse()
            }
            return true
        }
        return false
    }

    /**
     * Stopping closes an open panel; when the panel is already closed, it fires the refresh event
     * instead.
     */
    override fun onStop() {
        if (isExpanded) {
            collapse()
        } else {
            expandEvent.clear()
        }
    }

    /**
     * Fires the dismiss event, marks the panel closed and reports the current series through
     * onSeriesDownloadRequested. expand is its mirror image.
     */
    private fun collapse() {
        collapseEvent.clear()
        isExpanded = false
        view?.onSeriesDownloadRequested(series)
    }

    override fun onContentClicked() {
        if (isExpanded) {
            collapse()
        }
    }

    override fun onMoreLikeThisClicked() {
        if (isExpanded) {
            collapse()
        } else {
            expand()
        }
    }

    /**
     * Restores the saved scroll state to its LiveData before opening, then reports the series
     * through onSeriesRemoved.
     */
    private fun expand() {
        scrollStateLiveData.value = savedScrollState
        isExpanded = true
        view?.onSeriesRemoved(series)
    }

    /**
     * Every result first reports the series through onSeriesDownloadRequested. Then RESULT_OK with
     * 12 resumes streaming, RESULT_OK with 13 resumes the download, and RESULT_CANCELED with 15
     * ends the deeplink flow. Any other pair does nothing further.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        view?.onSeriesDownloadRequested(series)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                12 -> listener?.resumeStream()
                13 -> listener?.resumeDownload()
            }
        }
        if (resultCode == Activity.RESULT_CANCELED &&
                requestCode == 15) {
            onDeeplinkCancelled()
        }
    }

    /**
     * With the flag off, onStart stops firing the login event and later loads skip the automatic
     * watchlist add.
     */
    private fun onDeeplinkCancelled() {
        isDeeplinkAddToMyTv = false
        deeplinkCancelledEvent.clear()
    }

    /**
     * Content info is null when no presenter is given. If createPlayout returns null, nothing
     * runs.
     */
    override fun onDownloadClicked(seriesItem: SeriesItem, downloadPresenter: DownloadPresenter?) {
        val downloadContentInfo = downloadPresenter?.contentInfo
        val playoutUseCase: ActionCallback<SeriesItem>? = seriesDetailsModule.createPlayout(downloadContentInfo, seriesItem)
        playoutUseCase?.run()
    }

    /**
     * Below API 30 it loads only until the first success; from API 30 it loads on every call. For
     * example, on API 29 a successful first pause leaves the second pause with nothing to do,
     * while on API 30 both pauses load. Errors post the localised message to errorMessage and
     * leave isAssetFetched false.
     */
    private fun fetchAsset() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            isSdkAtLeast30 = true
        }

        if (!isAssetFetched || isSdkAtLeast30) {
            // If assetRepository is null, no request is made and currentRequest becomes null.
            currentRequest = assetRepository?.createSeriesLoader(endpoint, handler)
            currentRequest?.load(object : CatalogLoader.Callback<Series> {
                override fun onSuccess(asset: Series, isCached: Boolean) {
                    isAssetFetched = true
                    onAssetLoaded(asset)
                }

                override fun onError(error: CatalogLoader.ErrorInfo) {
                    errorMessage.value = error.localisedErrorMessage
                }
            })
        }
    }

    /**
     * Stores the series and pushes it to the subject first, so the watchlist add reads the new
     * series as the subject's value. The callbacks are notified next, then the state is published.
     * A null favourite skips the add, and errors from the add are only logged.
     */
    private fun onAssetLoaded(series: Series) {
        this.series = series
        this.series?.let {
            pdpAssetBehaviorSubject.onNext(it)
            val isFavourite = it.favourite
            // A deeplink asked to add the asset to the watchlist and it is not in it yet
            if (isFavourite != null && isDeeplinkAddToMyTv && isFavourite.get().not()) {
                pdpAssetBehaviorSubject.value
                    ?.let { pdpAsset ->
                        addToWatchListUseCase?.execute(AddToWatchListUseCase.Params(pdpAsset))
                            ?.subscribe({}, { Timber.e(it) })
                    }
            }
        }
        notifyModule()
        publishState()
    }

    /**
     * Episode and expanded positions both come from the same find call, the season position is
     * fixed at -1, and the expansion flag is copied from isExpanded.
     */
    private fun publishState() {
        series?.let {
            detailsParamsLiveData.value = SeriesDetailsParams(it,
                    find(selectedEpisodeId, initialSeasonNumber, initialEpisodeNumber),
                    find(selectedEpisodeId, initialSeasonNumber, initialEpisodeNumber),
                    -1,
                    isExpanded)
            if (it is Series) {
                seriesDetails.setValue(buildDetailsState(it))
            }
        }
    }

    /**
     * Passes the current series and its country; both are null when no series is held.
     */
    private fun notifyModule() {
        val series = this.series
        view?.onSeriesOpened(series, series?.country)
    }

    /**
     * Returns the index of the first item whose state equals episodeId, or whose sequence and
     * episodeNumber equal the given season and episode, since && binds before ||. For example,
     * items (s1,e1), (s1,e2), (s2,e1) with season 2, episode 1 and no id match give 2. It returns
     * -1 when the series or its items are null or nothing matches.
     */
    private fun find(episodeId: String?, seasonNumber: Int, episodeNumber: Int): Int {
        series?.let {
            if (it is Series) {
                return it
                        .items
                        ?.indexOfFirst { episode ->
                            episode.state == episodeId || episode.sequence == seasonNumber && episode
                                    .episodeNumber == episodeNumber
                        } ?: -1
            }
        }
        return -1
    }

    /**
     * Each removal request is cast to Series and passed to onSeriesSelected, and stream errors go
     * to ErrorLogger. The subscription lives in disposables until onCleared.
     */
    private fun observeWatchListChanges() {
        disposables.add(isAddedToWatchListObservables
                .removeRequests
                .subscribe(Consumer { view?.onSeriesSelected(it as Series) }, ErrorLogger))
    }

    /**
     * Casts the error argument to Throwable and logs it through Timber.
     */
    private object ErrorLogger : Consumer<Any> {
        override fun accept(e: Any) {
            Timber.e(e as Throwable?)
        }
    }
}
