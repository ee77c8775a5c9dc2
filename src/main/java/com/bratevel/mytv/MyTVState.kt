package com.bratevel.mytv

import com.bratevel.content.RailData

/**
 * Both lists start empty and are replaced whole, not edited in place.
 */
data class MyTVState(
    var continueWatching: List<RailData> = emptyList(),
    var watchList: List<RailData> = emptyList()
){
    // Returns a new state holding a copy of every item in both lists
    fun resetItems(): MyTVState = copy(continueWatching.map { it.copy() }, watchList.map { it.copy() })
}
