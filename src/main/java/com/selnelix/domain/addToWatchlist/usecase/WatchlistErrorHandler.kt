/*
 * Maps a failed add or remove to a state change and an event on the given observables. Errors that
 * reveal the server's state set the flag directly, and the rest restore the snapshot the caller
 * read before its request. Each branch updates the flag before emitting its event, so a subscriber
 * reacting to the event already sees the new inWatchlistState value.
 */
package com.selnelix.domain.addToWatchlist.usecase

import com.selnelix.domain.addToWatchlist.entity.AddToWatchListExceptions
import com.selnelix.domain.addToWatchlist.entity.WatchlistStateObservables

object WatchlistErrorHandler {
    fun handle(error: Throwable?, inWatchlist: Boolean, isAddedToWatchListObservables: WatchlistStateObservables) {
        // Matching on a nullable Throwable means null, or any type not listed, falls to else and
        // emits the unknown error event.
        when (error) {
            is AddToWatchListExceptions.AlreadyInWatchListException -> {
                isAddedToWatchListObservables.setInWatchlist()
                isAddedToWatchListObservables.emitAlreadyInWatchlist()
            }
            is AddToWatchListExceptions.NotInWatchListException -> {
                isAddedToWatchListObservables.clearInWatchlist()
                isAddedToWatchListObservables.emitNotInWatchlist()
            }
            is AddToWatchListExceptions.WatchlistFullException -> {
                isAddedToWatchListObservables.clearInWatchlist()
                isAddedToWatchListObservables.emitWatchlistFull()
            }
            is AddToWatchListExceptions.UuidNotFoundException -> {
                // From here on, the flag goes back to the caller's snapshot; for example, with
                // inWatchlist true and a UuidNotFoundException, true is pushed and then the uuid
                // event fires.
                setWatchlistState(inWatchlist, isAddedToWatchListObservables)
                isAddedToWatchListObservables.emitUuidNotFound()
            }
            is AddToWatchListExceptions.TokenExpiredException -> {
                setWatchlistState(inWatchlist, isAddedToWatchListObservables)
                isAddedToWatchListObservables.emitTokenExpired()
            }
            is AddToWatchListExceptions.InternalErrorException -> {
                setWatchlistState(inWatchlist, isAddedToWatchListObservables)
                isAddedToWatchListObservables.emitInternalError()
            }
            else -> {
                setWatchlistState(inWatchlist, isAddedToWatchListObservables)
                isAddedToWatchListObservables.emitUnknownError()
            }
        }
    }

    /**
     * BehaviorSubject emits on every onNext even if the value is unchanged, so inWatchlistState
     * subscribers receive a true or false on each restoring error.
     */
    private fun setWatchlistState(inWatchlist: Boolean, watchlistStateObservables: WatchlistStateObservables) {
        if (inWatchlist) {
            watchlistStateObservables.setInWatchlist()
        } else {
            watchlistStateObservables.clearInWatchlist()
        }
    }
}
