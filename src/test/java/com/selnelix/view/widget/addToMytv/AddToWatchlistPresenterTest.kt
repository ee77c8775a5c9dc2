/*
 * Runs AddToWatchlistPresenter against in-memory fakes. Account and network answers are fixed for
 * each presenter, adding and removing edit a shared stored list, and the view records its calls as
 * words. The asset stream is a BehaviorSubject that already holds "programme". Before each test,
 * Rx io and main-thread schedulers are swapped for the trampoline, and after it they are reset, so
 * each chain finishes inside the call that starts it and the lists can be checked at once.
 */
package com.selnelix.view.widget.addToMytv

import com.selnelix.corecomponents.view.widget.watchlist.WatchlistContract
import com.selnelix.domain.account.repository.AccountRepository
import com.selnelix.domain.addToWatchlist.entity.WatchlistStateSubjects
import com.selnelix.domain.addToWatchlist.operation.WatchlistAssetAdder
import com.selnelix.domain.addToWatchlist.operation.WatchlistAssetRemover
import com.selnelix.domain.addToWatchlist.usecase.AddToWatchListInteractor
import com.selnelix.domain.addToWatchlist.usecase.RemoveFromWatchListInteractor
import com.selnelix.domain.network.usecase.NetworkInfoUseCase
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test

class AddToWatchlistPresenterTest {

    /**
     * Words the fake view records; showLoading, hideLoading and setPresenter add none.
     */
    private val calls = mutableListOf<String>()
    /**
     * Assets the fake adder has added and the fake remover has not yet taken out.
     */
    private val stored = mutableListOf<Any>()
    /**
     * One state object is shared by the presenter and both interactors it is given.
     */
    private val state = WatchlistStateSubjects()

    private val view = object : WatchlistContract.WatchlistView {
        override fun showLoading() { }
        override fun hideLoading() { }
        override fun showNoConnectivity() { calls.add("offline") }
        override fun showError() { calls.add("error") }
        override fun setInWatchlist() { calls.add("in") }
        override fun setNotInWatchlist() { calls.add("out") }
        override fun showNotLoggedIn() { calls.add("sign in") }
        override fun setPresenter(presenter: WatchlistContract.WatchlistPresenter) { }
    }

    @Before
    fun setUp() {
        // Swapped before any presenter is built, so every scheduler they pick up runs work on the
        // calling thread.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setInitMainThreadSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun tearDown() {
        // Reset so the swapped schedulers do not carry over into other tests.
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    private fun presenter(loggedIn: Boolean, online: Boolean): AddToWatchlistPresenter {
        val account = object : AccountRepository {
            override fun isLoggedIn() = Single.just(loggedIn)
        }
        val adder = object : WatchlistAssetAdder {
            // fromAction runs only on subscribe, so stored changes only if the interactor actually
            // subscribes to the add.
            override fun add(assetToAdd: Any) = Completable.fromAction { stored.add(assetToAdd) }
        }
        val remover = object : WatchlistAssetRemover {
            override fun remove(itemToBeRemoved: Any) = Completable.fromAction { stored.remove(itemToBeRemoved) }
        }
        val network = object : NetworkInfoUseCase {
            override fun isConnected() = Single.just(online)
            // get delegates to isConnected, so both give the same fixed answer.
            override fun get() = isConnected()
        }
        return AddToWatchlistPresenter(
            view, state,
            AddToWatchListInteractor(adder, account, state, Schedulers.trampoline()),
            RemoveFromWatchListInteractor(remover, account, state, Schedulers.trampoline()),
            network,
            BehaviorSubject.createDefault<Any>("programme")
        )
    }

    @Test
    fun eachPressTogglesTheAssetInTheWatchlistAndTheButtonFollows() {
        val presenter = presenter(loggedIn = true, online = true)
        presenter.observeAsset()

        // The first press adds the asset and the second removes it, so stored goes from
        // [programme] to [].
        presenter.onStart()
        assertEquals(listOf<Any>("programme"), stored)
        presenter.onStart()
        assertEquals(emptyList<Any>(), stored)
        // filter and distinct keep only the order in which "in" and "out" first appeared, so
        // repeated state updates don't break the check.
        assertEquals(listOf("in", "out"), calls.filter { it == "in" || it == "out" }.distinct())
    }

    @Test
    fun offlineOrSignedOutPressesChangeNothing() {
        // One presenter is offline while signed in, and the other is signed out while online.
        presenter(loggedIn = true, online = false).onStart()
        presenter(loggedIn = false, online = true).onStart()

        assertEquals(emptyList<Any>(), stored)
        // The list must match exactly: in order, the offline presenter only reported offline and
        // the signed-out one only asked for sign-in, with no error and no button change.
        assertEquals(listOf("offline", "sign in"), calls)
    }
}
