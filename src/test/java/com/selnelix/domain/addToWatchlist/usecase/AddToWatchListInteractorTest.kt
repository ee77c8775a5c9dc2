/*
 * Runs the add-to-watchlist interactor against stub adders and accounts, and reads the outcome
 * from a shared WatchlistStateSubjects. A completed add marks the asset as in the watchlist and
 * reports it on addRequests. An already-in-watchlist error still marks it and fires one
 * alreadyInWatchlist event. A signed-out user gets NotLoggedInException, and no state is set.
 */
package com.selnelix.domain.addToWatchlist.usecase

import com.selnelix.domain.account.error.NotLoggedInException
import com.selnelix.domain.account.repository.AccountRepository
import com.selnelix.domain.addToWatchlist.entity.AddToWatchListExceptions
import com.selnelix.domain.addToWatchlist.entity.WatchlistStateSubjects
import com.selnelix.domain.addToWatchlist.operation.WatchlistAssetAdder
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class AddToWatchListInteractorTest {

    private val state = WatchlistStateSubjects()

    /**
     * Builds an interactor whose adder returns result for any asset and whose account reports
     * loggedIn. The trampoline scheduler runs its work on the calling thread, so each test() has
     * finished before the asserts.
     */
    private fun interactor(loggedIn: Boolean, result: Completable) = AddToWatchListInteractor(
        object : WatchlistAssetAdder {
            override fun add(assetToAdd: Any) = result
        },
        object : AccountRepository {
            override fun isLoggedIn() = Single.just(loggedIn)
        },
        state,
        Schedulers.trampoline()
    )

    @Test
    fun addsTheAssetAndMarksItInTheWatchlist() {
        val added = state.addRequests.test()
        interactor(true, Completable.complete()).execute(AddToWatchListUseCase.Params("asset")).test().assertComplete()

        assertEquals(true, state.inWatchlistState.value)
        added.assertValue("asset")
    }

    @Test
    fun anAssetAlreadyInTheWatchlistCountsAsInIt() {
        val already = state.alreadyInWatchlistEvents.test()
        interactor(true, Completable.error(AddToWatchListExceptions.AlreadyInWatchListException()))
            .execute(AddToWatchListUseCase.Params("asset")).test()

        assertEquals(true, state.inWatchlistState.value)
        already.assertValueCount(1)
    }

    @Test
    fun aSignedOutUserCannotAdd() {
        val result = interactor(false, Completable.complete()).execute(AddToWatchListUseCase.Params("asset")).test()

        assertTrue(result.errors().single() is NotLoggedInException)
        assertEquals(null, state.inWatchlistState.value)
    }
}
