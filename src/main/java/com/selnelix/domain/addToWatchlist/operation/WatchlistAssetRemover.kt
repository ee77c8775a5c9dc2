/*
 * Abstracts removing an asset from the watchlist as a Completable.
 */
package com.selnelix.domain.addToWatchlist.operation

import io.reactivex.Completable

interface WatchlistAssetRemover {
    fun remove(itemToBeRemoved: Any): Completable
}
