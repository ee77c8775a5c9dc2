/*
 * Contract for removing an asset from the watchlist; Params carries the untyped asset handed to
 * execute.
 */
package com.selnelix.domain.addToWatchlist.usecase

import com.selnelix.domain.convert.UseCase
import io.reactivex.Completable

interface RemoveFromWatchListUseCase : UseCase<Completable, RemoveFromWatchListUseCase.Params> {
    override fun execute(params: Params): Completable

    data class Params(val anyAsset: Any)
}
