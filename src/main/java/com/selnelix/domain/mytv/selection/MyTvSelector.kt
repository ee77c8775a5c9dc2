/*
 * Ties each list kind to one fixed selector key string.
 */
package com.selnelix.domain.mytv.selection

enum class MyTvSelector(val selectorKey: String) {

    CONTINUE_WATCHING("selectContinueWatchingAssets"),
    WATCHLIST("selectWatchListAssets");
}
