/*
 * Describes the shared watchlist state and events that the interactors and WatchlistErrorHandler
 * write to and other code can subscribe to. Each stream is paired with a method that pushes into
 * it. Only the in-watchlist flag is a current value; the rest are one-off signals.
 */
package com.selnelix.domain.addToWatchlist.entity

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * Provides observables representing the watchlist state
 */
interface WatchlistStateObservables {
    /**
     * A BehaviorSubject, so late subscribers get the latest flag, and the interactors can read its
     * value synchronously to snapshot the state before a request.
     */
    val inWatchlistState: BehaviorSubject<Boolean>
    fun setInWatchlist()
    fun clearInWatchlist()

    val addRequests: Observable<Any>
    fun emitAddRequest(asset: Any)

    val addedEvents: Observable<Any>
    fun emitAdded(asset: Any)

    val alreadyInWatchlistEvents: Observable<Any>
    fun emitAlreadyInWatchlist()

    val removeRequests: Observable<Any>
    fun emitRemoveRequest(asset: Any)

    val notInWatchlistEvents: Observable<Any>
    fun emitNotInWatchlist()

    val watchlistFullEvents: Observable<Any>
    fun emitWatchlistFull()

    val uuidNotFoundEvents: Observable<Any>
    fun emitUuidNotFound()

    val tokenExpiredEvents: Observable<Any>
    fun emitTokenExpired()

    val unknownErrorEvents: Observable<Any>
    fun emitUnknownError()

    val internalErrorEvents: Observable<Any>
    fun emitInternalError()
}
