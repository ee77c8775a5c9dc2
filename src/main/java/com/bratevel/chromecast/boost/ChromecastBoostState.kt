/*
 * Keeps one boolean, hasBoostPass, that is true only while all three injected sources report true:
 * the cast connection subject, the receiver configuration subject and the feature repository's
 * enabled flag. The init block subscribes once with combineLatest. After that, every emission from
 * any source recomputes the flag, stores it and notifies the fore observers.
 */
package com.bratevel.chromecast.boost

import co.early.fore.core.observer.Observable
import co.early.fore.core.observer.Observer
import co.early.fore.kt.core.observer.ObservableImp
import com.selnelix.domain.cast.session.CastConnectionSource
import com.selnelix.domain.cast.session.CastSessionRepository
import com.selnelix.domain.feature.repository.FeatureRepository
import io.reactivex.Observable.combineLatest
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function3

class ChromecastBoostState(
    private val userPassesRepository: FeatureRepository,
    private val castConnectionState: CastConnectionSource,
    private val receiverConfigurationRepository: CastSessionRepository
) : Observable {

    private val observable = ObservableImp()

    /**
     * Stays false until each of the three sources has emitted at least once, because combineLatest
     * emits nothing before then.
     */
    var hasBoostPass = false
        private set

    fun notifyObservers() {
        observable.notifyObservers()
    }

    init {
        combineLatest(
            castConnectionState.getConnectionSubject(),
            receiverConfigurationRepository.getConnectionSubject(),
            userPassesRepository.isEnabled().toObservable(),

            Function3<Boolean, Boolean, Boolean, Boolean> { isChromecastConnected: Boolean,
                        isHDReadyChromecast: Boolean,
                        hasUserGotBoostPass: Boolean ->
                listOf(
                    isChromecastConnected,
                    isHDReadyChromecast,
                    hasUserGotBoostPass
                ).all { it }
            }
        ).subscribe(Consumer<Boolean> {
            // The value is stored before observers are notified, so an observer that reads
            // hasBoostPass sees the new value.
            hasBoostPass = it
            notifyObservers()
        })
    }

    override fun addObserver(observer: Observer?) = observable.addObserver(observer)
    override fun removeObserver(observer: Observer?) = observable.removeObserver(observer)
}
