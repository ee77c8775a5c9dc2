/*
 * Removes an asset from the watchlist for a logged-in user. It mirrors the add interactor: login
 * check, snapshot of the flag, then a WatchlistAssetRemover call. On completion it clears the
 * flag, and on failure it hands off to WatchlistErrorHandler. Errors, including
 * NotLoggedInException, still propagate to the subscriber after the handler has run.
 */
package com.selnelix.domain.addToWatchlist.usecase

import com.selnelix.domain.account.error.NotLoggedInException
import com.selnelix.domain.account.repository.AccountRepository
import com.selnelix.domain.addToWatchlist.entity.WatchlistStateObservables
import com.selnelix.domain.addToWatchlist.operation.WatchlistAssetRemover
import io.reactivex.Completable
import io.reactivex.Scheduler

class RemoveFromWatchListInteractor(
        private val watchlistAssetRemover: WatchlistAssetRemover,
        private val accountRepository: AccountRepository,
        private val isAddedToWatchListObservables: WatchlistStateObservables,
        private val observeOnScheduler: Scheduler
) : RemoveFromWatchListUseCase {

    override fun execute(params: RemoveFromWatchListUseCase.Params): Completable {
        return accountRepository.isLoggedIn()
                .flatMapCompletable { userLoggedIn ->
                    if (userLoggedIn) {
                        // The snapshot defaults to true when no state exists yet, so an
                        // unclassified failure such as UuidNotFoundException on a null flag pushes
                        // true, then emits the uuid event.
                        val isInWatchList = isAddedToWatchListObservables.inWatchlistState.value ?: true
                        // observeOn places the completion and error callbacks on
                        // observeOnScheduler; doOnError does not consume the error.
                        return@flatMapCompletable watchlistAssetRemover.remove(params.anyAsset)
                                .observeOn(observeOnScheduler)
                                .doOnComplete {
                                    isAddedToWatchListObservables.clearInWatchlist()
                                    isAddedToWatchListObservables.emitAdded(params.anyAsset)
                                }
                                .doOnError { error -> WatchlistErrorHandler.handle(error, isInWatchList, isAddedToWatchListObservables) }
                    } else {
                        // Not logged in ends here with no state change or watchlist event.
                        return@flatMapCompletable Completable.error(NotLoggedInException())
                    }
                }
    }
}
