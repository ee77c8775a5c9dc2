/*
 * Contract for adding an asset to the watchlist; Params wraps the untyped asset passed to execute.
 */
package com.selnelix.domain.addToWatchlist.usecase

import com.selnelix.domain.convert.UseCase
import io.reactivex.Completable

interface AddToWatchListUseCase : UseCase<Completable, AddToWatchListUseCase.Params> {
    override fun execute(params: Params): Completable

    data class Params(val anyAsset: Any)
}
