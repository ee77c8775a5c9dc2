/*
 * Abstracts adding an asset to the watchlist as a Completable.
 */
package com.selnelix.domain.addToWatchlist.operation

import io.reactivex.Completable

interface WatchlistAssetAdder {
    fun add(assetToAdd: Any): Completable
}
