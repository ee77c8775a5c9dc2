/*
 * Holds the current HomepageState and notifies fore observers whenever it changes. fetchHomepage
 * only asks the native homepage module to fetch. The result comes back when publishHomepageState
 * is called with a map, which is mapped to state on the given dispatcher, passed on for live rails
 * and then announced. The module provider and live repository are resolved on first use, not at
 * construction.
 */
package com.bratevel.content

import co.early.fore.core.observer.Observable
import co.early.fore.core.observer.Observer
import co.early.fore.kt.core.observer.ObservableImp
import com.bratevel.data.react.ReadableMapReader
import com.bratevel.data.react.modules.ReactModuleProvider
import com.bratevel.data.react.modules.homepage.HomepageModule
import com.bratevel.live.LiveRepository
import timber.log.Timber

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * JavaScript interface to the homepage via [HomepageModule]
 */
class HomepageRepository(
    private val lazyJsModuleProvider: () -> ReactModuleProvider,
    private val stateMapper: HomepageStateMapper,
    private val lazyLiveRepo: () -> LiveRepository,
    private val coroutineDispatcher: CoroutineDispatcher
) : Observable {

    private val jsModule by lazy { lazyJsModuleProvider() }
    private val liveRepo by lazy { lazyLiveRepo() }
    private val observableDelegate = ObservableImp()

    var state = HomepageState()
        private set

    fun fetchHomepage() {
        Timber.d("fetchHomepageData()")
        // If the module lookup returns null, the fetch is skipped without error and state stays as
        // it was.
        jsModule.getNativeModule(HomepageModule::class.java)?.fetchHomepageData()
    }

    fun publishHomepageState(readableMap: ReadableMapReader) {
        Timber.d("publishHomepageState() $readableMap")
        // Each call launches on its own new scope. withContext reuses the launched coroutine's own
        // context, so the work stays on coroutineDispatcher.
        CoroutineScope(coroutineDispatcher).launch {
            withContext(coroutineContext) {
                // State is replaced before live rails are fetched and before observers are
                // notified, so they read the newly mapped rails.
                state = stateMapper.toState(readableMap)
                liveRepo.fetchLiveRails(state.rails)
                Timber.d("notifying UI of HomepageState change")
                notifyStateChanged()
            }
        }
    }

    /**
     * Back to the empty home page (on sign-out, before JS publishes the next one); observers are
     * told at once.
     */
    fun clearState() {
        state = HomepageState()
        notifyStateChanged()
    }

    override fun addObserver(observer: Observer?) = observableDelegate.addObserver(observer)
    override fun removeObserver(observer: Observer?) = observableDelegate.removeObserver(observer)
    fun notifyStateChanged() = observableDelegate.notifyObservers()

}
