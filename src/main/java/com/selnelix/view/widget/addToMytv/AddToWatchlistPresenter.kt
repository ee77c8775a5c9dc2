/*
 * Adds the current asset to the watchlist or removes it, and mirrors the watchlist state onto the
 * view. The asset is the latest value held by a BehaviorSubject. observeAsset rebinds the state
 * subscription on each asset emission. onStart checks connectivity on the io scheduler, handles
 * the result on the main thread, then toggles. Each operation keeps its own Disposable, and onStop
 * disposes all of them. On success, the loading indicator is hidden only by the state
 * subscription, so observeAsset should be active for it to go away.
 */
package com.selnelix.view.widget.addToMytv

import com.selnelix.corecomponents.view.widget.watchlist.WatchlistContract.WatchlistPresenter
import com.selnelix.corecomponents.view.widget.watchlist.WatchlistContract.WatchlistView
import com.selnelix.domain.account.error.NotLoggedInException
import com.selnelix.domain.addToWatchlist.entity.WatchlistStateObservables
import com.selnelix.domain.addToWatchlist.usecase.AddToWatchListUseCase
import com.selnelix.domain.addToWatchlist.usecase.RemoveFromWatchListUseCase
import com.selnelix.domain.network.usecase.NetworkInfoUseCase
import timber.log.Timber
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

class AddToWatchlistPresenter(private val view: WatchlistView,
                              private val isAddedToWatchListObservables: WatchlistStateObservables,
                              private val addToWatchListUseCase: AddToWatchListUseCase,
                              private val removeFromWatchListUseCase: RemoveFromWatchListUseCase,
                              private val getConnectivityUseCase: NetworkInfoUseCase,
                              private val assetObservable: BehaviorSubject<Any>) : WatchlistPresenter {

    private var assetSubscription: Disposable? = null
    private var watchListSubscription: Disposable? = null
    private var addSubscription: Disposable? = null
    private var removeSubscription: Disposable? = null
    private var connectivitySubscription: Disposable? = null

    override fun onStart() {
        view.showLoading()
        // If no asset has been emitted yet, nothing else runs, and the loading indicator stays
        // until the state subscription hides it.
        assetObservable.value?.let {
            connectivitySubscription = getConnectivityUseCase.isConnected()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe({ connected ->
                        if (connected)
                            // Loading is not hidden here; it waits for inWatchlistState to emit
                            // through bindWatchlistState.
                            toggleWatchlist(it)
                        else {
                            view.showNoConnectivity()
                            view.hideLoading()
                        }
                    }, { error ->
                        Timber.e(error)
                        view.showError()
                        view.hideLoading()
                    })
        }
    }

    // Removes the asset when it is known to be in the watchlist, otherwise adds it
    private fun toggleWatchlist(it: Any) {
        // Only a value of true removes the asset. Both false and null (no state yet) lead to an
        // add.
        val isInWatchlist = isAddedToWatchListObservables.inWatchlistState.value
        when (isInWatchlist) {
            true -> removeFromWatchlist(it)
            else -> addToWatchlist(it)
        }
    }

    override fun observeAsset() {
        // A BehaviorSubject replays its current asset on subscribe, so binding happens at once if
        // an asset already exists.
        assetSubscription = assetObservable.subscribe({ bindWatchlistState() }, { Timber.e(it) })
    }

    override fun onStop() {
        assetSubscription?.dispose()
        watchListSubscription?.dispose()
        addSubscription?.dispose()
        removeSubscription?.dispose()
        connectivitySubscription?.dispose()
    }

    override fun onRetry() {
        // Retry always adds the asset and skips the connectivity check, whatever the current
        // watchlist state.
        assetObservable.value?.let { addToWatchlist(it) }
    }

    private fun bindWatchlistState() {
        // Disposing first keeps exactly one state subscription, even when assets are emitted many
        // times.
        watchListSubscription?.dispose()
        watchListSubscription = isAddedToWatchListObservables.inWatchlistState.subscribe({ isInWatchList ->
            if (isInWatchList)
                view.setInWatchlist()
            else
                view.setNotInWatchlist()

            view.hideLoading()

        }, { error ->
            Timber.e(error)
            view.hideLoading()
        })
    }

    private fun addToWatchlist(it: Any) {
        addSubscription?.dispose()
        // Success does nothing here. A NotLoggedInException is reported to the view, and any other
        // error is only logged.
        addSubscription = addToWatchListUseCase.execute(AddToWatchListUseCase.Params(it))
                .subscribe(Action {}, Consumer<Throwable> {
                    Timber.e(it)
                    if (it is NotLoggedInException) {
                        view.showNotLoggedIn()
                    }
                })
    }

    private fun removeFromWatchlist(inWatchlistState: Any) {
        // Any earlier remove request is disposed before a new one starts.
        removeSubscription?.dispose()
        removeSubscription = removeFromWatchListUseCase.execute(RemoveFromWatchListUseCase.Params(inWatchlistState)).subscribe()
    }
}
