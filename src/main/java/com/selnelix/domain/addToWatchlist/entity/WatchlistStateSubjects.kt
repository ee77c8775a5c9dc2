/*
 * Backs each stream with an RxJava subject that its paired method pushes into. The in-watchlist
 * flag is a BehaviorSubject holding the latest value. Every other stream is a PublishSubject with
 * no replay. Because the class holds the state, the interactors and the error handler must share
 * one instance so their updates land on the same streams.
 */
package com.selnelix.domain.addToWatchlist.entity

import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

/**
 * Implements [WatchlistStateObservables] with RxJava subjects
 */
class WatchlistStateSubjects : WatchlistStateObservables {
    /**
     * Created with no initial value, so inWatchlistState.value stays null until the first set or
     * clear; the interactors then fall back to their own defaults.
     */
    override val inWatchlistState = BehaviorSubject.create<Boolean>()
    override fun setInWatchlist() = inWatchlistState.onNext(true)
    override fun clearInWatchlist() = inWatchlistState.onNext(false)

    /**
     * PublishSubject delivers only what is emitted after a subscriber subscribes, so an event
     * fired before subscription is lost.
     */
    override val addRequests = PublishSubject.create<Any>()
    override fun emitAddRequest(asset: Any) = addRequests.onNext(asset)

    override val addedEvents = PublishSubject.create<Any>()
    override fun emitAdded(asset: Any) = addedEvents.onNext(asset)

    override val alreadyInWatchlistEvents = PublishSubject.create<Any>()
    /**
     * Events with no payload emit a fresh Any() as a plain marker; subscribers should react to the
     * emission, not its value.
     */
    override fun emitAlreadyInWatchlist() = alreadyInWatchlistEvents.onNext(Any())

    override val removeRequests = PublishSubject.create<Any>()
    override fun emitRemoveRequest(asset: Any) = removeRequests.onNext(asset)

    override val notInWatchlistEvents = PublishSubject.create<Any>()
    override fun emitNotInWatchlist() = notInWatchlistEvents.onNext(Any())

    override val watchlistFullEvents = PublishSubject.create<Any>()
    override fun emitWatchlistFull() = watchlistFullEvents.onNext(Any())

    override val uuidNotFoundEvents = PublishSubject.create<Any>()
    override fun emitUuidNotFound() = uuidNotFoundEvents.onNext(Any())

    override val tokenExpiredEvents = PublishSubject.create<Any>()
    override fun emitTokenExpired() = tokenExpiredEvents.onNext(Any())

    override val unknownErrorEvents = PublishSubject.create<Any>()
    override fun emitUnknownError() = unknownErrorEvents.onNext(Any())

    override val internalErrorEvents = PublishSubject.create<Any>()
    override fun emitInternalError() = internalErrorEvents.onNext(Any())
}
