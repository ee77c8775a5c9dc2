/*
 * Holds the two My TV lists and tells observers when either one changes. fetchMyTV only asks a
 * React homepage module to fetch data. publishMyTVState takes the data it receives, maps it into
 * one section of myTVState on the injected dispatcher, and then notifies observers. Observers then
 * read myTVState, which is a single shared instance that is changed in place.
 */
package com.bratevel.mytv

import co.early.fore.core.observer.Observable
import co.early.fore.core.observer.Observer
import co.early.fore.kt.core.observer.ObservableImp
import com.bratevel.data.react.ReadableArrayReader
import com.bratevel.data.react.modules.ReactModuleProvider
import com.bratevel.data.react.modules.homepage.HomepageModule
import timber.log.Timber

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MyTVRepository(
    private val lazyJsModuleProvider: () -> ReactModuleProvider,
    private val myTVStateMapper: MyTVStateMapper,
    private val coroutineDispatcher: CoroutineDispatcher
    ) : Observable {

    private val observable = ObservableImp()

    val myTVState = MyTVState()

    /**
     * The provider function runs at most once, on the first fetch, and its result is reused for
     * every later fetch.
     */
    private val homepageModuleLazy = lazy { lazyJsModuleProvider() }
    private fun getHomepageModule(): ReactModuleProvider = homepageModuleLazy.value

    fun fetchMyTV() {
        Timber.d("fetchMyTV()")
        // If getNativeModule returns null, the fetch is skipped without error.
        getHomepageModule().getNativeModule(HomepageModule::class.java)?.fetchMyTVData()
    }

    fun publishMyTVState(myTVStateSection: MyTVStateSection, readableMap: ReadableArrayReader) {
        Timber.d("publishMyTVState() $myTVStateSection")

        // Each call starts a new scope, so the state change and the notification run on
        // coroutineDispatcher rather than on the caller's thread.
        CoroutineScope(coroutineDispatcher).launch {
            withContext(coroutineContext) {

                // Only the named section is replaced and the other list is kept as it was, so a
                // ContinueWatching update leaves watchList unchanged.
                if (myTVStateSection == MyTVStateSection.ContinueWatching) {
                    myTVState.continueWatching = myTVStateMapper.mapToStates(readableMap)
                    Timber.d("notifying UI of MyTV ContinueWatching change")
                } else if (myTVStateSection == MyTVStateSection.WatchList) {
                    myTVState.watchList = myTVStateMapper.mapToStates(readableMap)
                    Timber.d("notifying UI of MyTV WatchList change")
                }

                // Observers are notified after each publish, whichever section it changed.
                notifyObservers()
            }
        }
    }

    override fun addObserver(observer: Observer) {
        observable.addObserver(observer)
    }

    override fun removeObserver(observer: Observer) {
        observable.removeObserver(observer)
    }

    fun notifyObservers() {
        observable.notifyObservers()
    }
}
