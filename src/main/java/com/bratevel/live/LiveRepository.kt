/*
 * Fetches live content for every homepage rail whose linkId is "LIVE", stores each section's
 * parsed items in liveDataMap, and notifies observers when a section changes. Construction starts
 * a main-thread timer that reschedules itself and, every 60 seconds, refetches those rails from
 * the homepage repository's current state, but only while an observer is registered. Each fetch
 * goes through the React request dispatcher module with an OnDataLoadedForSection callback. That
 * callback parses the response on the given coroutine dispatcher and writes it under its section
 * key.
 */
package com.bratevel.live

import android.os.Handler
import android.os.Looper
import co.early.fore.core.observer.Observable
import co.early.fore.core.observer.Observer
import co.early.fore.kt.core.observer.ObservableImp
import com.facebook.react.bridge.ReadableMap
import com.selnelix.data.callback.ReactCallback
import com.selnelix.react.rnModule.RNRequestDispatcherModule
import com.bratevel.data.react.ReadableMapReader
import com.bratevel.data.react.modules.ReactModuleProvider
import com.bratevel.content.HomepageRepository
import com.bratevel.content.Rail
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class LiveRepository(
    private val lazyJsModuleProvider: () -> ReactModuleProvider,
    private val homepageRepository: HomepageRepository,
    private val liveStateMapper: LiveStateMapper,
    private val coroutineDispatcher: CoroutineDispatcher
) : Observable {

    private val observable =
        ObservableImp()

    /**
     * Resolved on first use, so the provider isn't called during construction even though init
     * already schedules a refresh.
     */
    private val jsModule: ReactModuleProvider by lazy { lazyJsModuleProvider() }

    val liveDataMap = LiveDataMap()

    /**
     * Bound to the main looper, so the refresh runnable runs on the main thread whichever thread
     * built the repository.
     */
    private val handler = Handler(Looper.getMainLooper())

    init {
        scheduleRefresh()
    }

    override fun addObserver(observer: Observer) {
        observable.addObserver(observer)
    }

    override fun removeObserver(observer: Observer) {
        observable.removeObserver(observer)
    }

    fun hasObservers() = observable.hasObservers()

    fun notifyObservers() = observable.notifyObservers()

    fun fetchLiveRails(rails: List<Rail>) {
        rails.filter { it.attributes.linkId == "LIVE" }
            .forEach {
                fetchLive(OnDataLoadedForSection(it.attributes.sectionNavigation))
            }
    }

    private fun fetchLive(section: OnDataLoadedForSection) {
        Timber.d("fetchLive(${section.sectionNavigation})")
        // If the dispatcher module isn't available, the safe call skips the request and only the
        // log line above remains.
        jsModule.getNativeModule(RNRequestDispatcherModule::class.java)
            ?.getWatchLiveForSectionOnBackgroundThread(section, section.sectionNavigation)
    }

    // Let's refresh live rails each minute.

    private fun scheduleRefresh() {
        handler.postDelayed({
            if(hasObservers()) {
                fetchLiveRails(homepageRepository.state.rails)
            }
            // Rescheduled every time, so the timer keeps running even with no observers and only
            // the fetch is skipped.
            scheduleRefresh()
        }, 60000)
    }

    companion object {}

    inner class OnDataLoadedForSection(val sectionNavigation: String) : ReactCallback<Unit> {

        override fun handleResult(result: Unit?) {
            Timber.d("onDataLoaded")
        }

        override fun handleEvent(map: ReadableMap?) {
            Timber.d("onError $map")
        }

        override fun readData(map: ReadableMap?) {
            onResponse(map)
        }

        fun onResponse(response: ReadableMap?) {
            Timber.d("onResponse $response")
            CoroutineScope(coroutineDispatcher).launch {
                withContext(coroutineContext) {
                    // A null response is dropped: nothing is stored and observers aren't notified.
                    response?.let { responseMap ->
                        liveDataMap.liveData[sectionNavigation] =
                            liveStateMapper.parseRails(
                                ReadableMapReader(responseMap),
                                sectionNavigation,
                            )
                        Timber.d("notifying UI of LiveState change")
                        notifyObservers()
                    }
                }
            }
        }
    }
}
