/*
 * Builds a HomepageViewState snapshot from five repositories and publishes it through LiveData
 * each time any of them reports a change. It also forwards analytics calls to the tracker and
 * refresh requests to two use cases. The view model is itself an Observable that delegates to a
 * group of those repositories. A single internal observer is registered in init and removed in
 * onCleared. Focus analytics is debounced through one pending job.
 */
package com.bratevel.ui.onepagetemplate

import android.os.Handler
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import co.early.fore.core.observer.Observer
import com.bratevel.chromecast.boost.ChromecastBoostState
import com.bratevel.content.HomepageRefreshUseCase
import com.bratevel.content.HomepageRepository
import com.bratevel.live.LiveRepository
import com.bratevel.mytv.FetchMyTVUseCase
import com.bratevel.mytv.MyTVRepository
import com.bratevel.network.NetworkConnectionMonitor
import com.bratevel.ui.homepage.tracking.HomepageTracker
import com.bratevel.ui.homepage.tracking.LinkClickedData
import com.bratevel.ui.homepage.tracking.TileClickedData
import com.bratevel.ui.homepage.viewmodel.HomepageViewState
import timber.log.Timber

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class OnePageTemplateViewModel(
    private val homepageRepository: HomepageRepository,
    private val myTVRepository: MyTVRepository,
    private val hdEnabledRepository: ChromecastBoostState,
    private val liveRepository: LiveRepository,
    private val networkConnectionRepository: NetworkConnectionMonitor,
    private val pollHomePageUseCase: HomepageRefreshUseCase,
    private val pollMyTVUseCase: FetchMyTVUseCase,
    private val homepageTracker: HomepageTracker
) : ViewModel(), co.early.fore.core.observer.Observable {

    /**
     * Grouping the repositories lets one observer added here hear changes from any of them;
     * addObserver and removeObserver only delegate to this group.
     */
    private val observables =
        co.early.fore.kt.core.observer.ObservableGroupImp(
            homepageRepository,
            myTVRepository,
            hdEnabledRepository,
            liveRepository,
            networkConnectionRepository
        )

    /**
     * At most one pending focus-analytics job exists. Each trackPageOnFocus call replaces it, and
     * onCleared cancels it.
     */
    private var focusJob: Job? = null

    /**
     * Held in a field so the same instance can be removed in onCleared; removing a new object
     * would leave this one registered.
     */
    private val observer = object : Observer {
        override fun somethingChanged() {
            syncView()
        }
    }

    private val homepageState = MutableLiveData<HomepageViewState>()
    val homepageStateData: LiveData<HomepageViewState> = homepageState

    init {
        Timber.e("init()")
        // Registering before the first sync means a change that arrives after the initial snapshot
        // still triggers another sync.
        addObserver(observer)
        // Publishes an initial snapshot, so observers of homepageStateData get a state before any
        // repository changes.
        syncView()
    }

    private fun syncView() {
        Timber.d("syncView()")

        // Reads every repository's current value at call time, so each snapshot is complete rather
        // than a diff of what changed.
        val viewState = HomepageViewState(
            previousHomepageState = homepageRepository.state,
            myTVState = myTVRepository.myTVState,
            liveState = liveRepository.liveDataMap,
            showHdLogo = hdEnabledRepository.hasBoostPass,
            networkConnectionState = networkConnectionRepository.state
        )
        // postValue can be called from any thread. If several posts happen before the main thread
        // runs, only the last one is delivered.
        homepageState.postValue(viewState)
    }

    override fun onCleared() {
        super.onCleared()
        Timber.d("onCleared()")
        removeObserver(observer)
        // Cancelling here stops a pending focus report from firing after the view model is
        // cleared.
        focusJob?.cancel()
    }


    /**
     * Debounced: calls at 0 s and 3 s cancel the first job and report once at 8 s. The state
     * reported is whatever is current at that moment.
     */
    fun trackPageOnFocus() {
        focusJob?.cancel()
        focusJob = GlobalScope.launch {
            delay(5000)
            // If no state has reached the LiveData by the end of the delay, nothing is tracked.
            homepageStateData.value?.let { state -> homepageTracker.onFocusAnalytics(state) }
        }
    }

    fun trackRailTitle(railTitle: String) {
        homepageTracker.onRailEndAnalytics(railTitle)
    }

    fun trackTileClick(tileClickedData: TileClickedData) {
        homepageTracker.onTileClickedAnalytics(tileClickedData)
    }

    fun trackLinkClick(linkClickedData: LinkClickedData) {
        homepageTracker.onLinkClickedAnalytics(linkClickedData)
    }

    /**
     * The homepage refresh runs immediately and the MyTV refresh 2000 ms later. The no-argument
     * Handler binds to the calling thread's Looper, so this must run on a Looper thread.
     */
    fun refreshAll() {
        pollHomePageUseCase.execute(Unit)
        Handler().postDelayed({
            pollMyTVUseCase.execute(Unit)
        }, 2000)
    }

    override fun addObserver(observer: Observer) {
        observables.addObserver(observer)
    }

    override fun removeObserver(observer: Observer) {
        observables.removeObserver(observer)
    }

    companion object
}
