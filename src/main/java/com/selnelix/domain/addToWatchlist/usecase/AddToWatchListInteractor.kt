/*
 * Adds an asset to the watchlist for a logged-in user. It checks login through AccountRepository,
 * snapshots the current in-watchlist flag, and runs WatchlistAssetAdder. On completion it marks
 * the flag as set. On failure it passes the error and the snapshot to WatchlistErrorHandler, which
 * updates the shared state and emits a matching event. The returned Completable still completes or
 * errors for the caller.
 */
package com.selnelix.domain.addToWatchlist.usecase

import com.selnelix.domain.account.error.NotLoggedInException
import com.selnelix.domain.account.repository.AccountRepository
import com.selnelix.domain.addToWatchlist.entity.WatchlistStateObservables
import com.selnelix.domain.addToWatchlist.operation.WatchlistAssetAdder
import io.reactivex.Completable
import io.reactivex.Scheduler

class AddToWatchListInteractor(
        private val watchlistAssetAdder: WatchlistAssetAdder,
        private val accountRepository: AccountRepository,
        private val isAddedToWatchListObservables: WatchlistStateObservables,
        private val observeOnScheduler: Scheduler
) : AddToWatchListUseCase {

    override fun execute(params: AddToWatchListUseCase.Params): Completable {
        isAddedToWatchListObservables.emitRemoveRequest(params.anyAsset)

        return accountRepository.isLoggedIn()
                .flatMapCompletable { userLoggedIn ->
                    if (userLoggedIn) {
                        // Read before the add starts so that an unclassified failure restores this
                        // value; a null flag counts as not in the watchlist, so a
                        // TokenExpiredException on a fresh state pushes false.
                        val isInWatchlist = isAddedToWatchListObservables.inWatchlistState.value ?: false
                        // The callbacks below run on observeOnScheduler; doOnError only observes,
                        // so the error still reaches the subscriber.
                        return@flatMapCompletable watchlistAssetAdder.add(params.anyAsset)
                                .observeOn(observeOnScheduler)
                                .doOnComplete {
                                    isAddedToWatchListObservables.setInWatchlist()
                                    isAddedToWatchListObservables.emitAddRequest(params.anyAsset)
                                }
                                .doOnError { error -> WatchlistErrorHandler.handle(error, isInWatchlist, isAddedToWatchListObservables) }
                    } else {
                        // Failing here never touches the watchlist subjects, since the error
                        // handler is attached only to the adder's chain.
                        return@flatMapCompletable Completable.error(NotLoggedInException())
                    }
                }
    }
}
