/*
 * Holds the home page's view state for the UI and forwards analytics calls to the tracker. Five
 * repositories are merged into one observable group, and a change in any of them triggers
 * syncView. syncView builds a fresh HomepageViewState from their current values and posts it to
 * LiveData. The ViewModel registers its own observer at construction and removes it in onCleared,
 * where the pending focus-tracking job is also cancelled. A refresh starts the homepage poll at
 * once and the MyTV poll two seconds later.
 */
package com.bratevel.ui.homepage.viewmodel

import android.os.Handler
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import co.early.fore.core.observer.Observer
import co.early.fore.kt.core.observer.ObservableGroupImp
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
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

class HomepageViewModel(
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
     * addObserver and removeObserver delegate to this group, so any observer added here is
     * notified by each of the five repositories.
     */
    private val combinedObservable: ObservableGroupImp =
        ObservableGroupImp(
            homepageRepository,
            myTVRepository,
            hdEnabledRepository,
            liveRepository,
            networkConnectionRepository
        )

    /**
     * Kept so that a new focus call or onCleared can cancel the pending report; it stays null
     * until trackPageOnFocus first runs.
     */
    private var focusJob: Job? = null

    private val mutableViewState = MutableLiveData<HomepageViewState>()
    val viewState: LiveData<HomepageViewState> = mutableViewState

    private val observer: Observer = object : Observer {
        override fun somethingChanged() {
            syncView()
        }
    }

    init {
        Timber.e("init()")
        // The observer is added before the first sync, so a change arriving after that sync still
        // triggers another one.
        addObserver(observer)
        syncView()
    }

    private fun syncView() {
        Timber.d("syncView()")
        // postValue works from any thread, and the value reaches observers later on the main
        // thread; several posts before then deliver only the last.
        mutableViewState.postValue(
            HomepageViewState(
                homepageRepository.state,
                myTVRepository.myTVState,
                liveRepository.liveDataMap,
                hdEnabledRepository.hasBoostPass,
                networkConnectionRepository.state
            )
        )
    }

    override fun onCleared() {
        super.onCleared()
        Timber.d("onCleared()")
        removeObserver(observer)
        focusJob?.cancel()
    }

    // Reports the current view state once it has been on screen for 5 seconds
    fun trackPageOnFocus() {
        focusJob?.cancel()
        // Cancelling first means only the latest call can report, and calling again within 5
        // seconds restarts the wait.
        focusJob = GlobalScope.launch {
            delay(5000)
            // The state is read when the delay ends, not when the call was made, and nothing is
            // reported if no value has been set yet.
            viewState.value?.let {
                homepageTracker.onFocusAnalytics(it)
            }
        }
    }

    fun trackRailClick(railTitle: String) {
        homepageTracker.onRailEndAnalytics(railTitle)
    }

    fun trackTileClick(tileClickedData: TileClickedData) {
        homepageTracker.onTileClickedAnalytics(tileClickedData)
    }

    fun trackLinkClick(linkClickedData: LinkClickedData) {
        homepageTracker.onLinkClickedAnalytics(linkClickedData)
    }

    fun refreshHomepage() {
        pollHomePageUseCase.execute(Unit)
        // The no-argument Handler binds to the calling thread's Looper, so this must be called on
        // a thread that has one, such as the main thread.
        Handler().postDelayed({
            pollMyTVUseCase.execute(Unit)
        }, 2000)
    }

    override fun addObserver(observer: Observer) {
        combinedObservable.addObserver(observer)
    }

    override fun removeObserver(observer: Observer) {
        combinedObservable.removeObserver(observer)
    }

    companion object
}
