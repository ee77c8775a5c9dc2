package com.selnelix.corecomponents.view.widget.watchlist

/**
 * The add-to-watchlist button and the presenter that toggles the shown asset in the watchlist.
 */
interface WatchlistContract {

    interface WatchlistView {
        fun showLoading()
        fun hideLoading()
        fun showNoConnectivity()
        fun showError()
        fun setInWatchlist()
        fun setNotInWatchlist()
        fun showNotLoggedIn()
        fun setPresenter(presenter: WatchlistPresenter)
    }

    interface WatchlistPresenter {
        /** Toggles the asset in the watchlist (the button was pressed). */
        fun onStart()
        /** Binds the button to the asset's watchlist state. */
        fun observeAsset()
        fun onStop()
        /** Adds the asset again, after sign-in. */
        fun onRetry()
    }
}
