/*
 * Names the two My TV lists that publishMyTVState can update.
 */
package com.bratevel.mytv

sealed class MyTVStateSection {
    object ContinueWatching: MyTVStateSection()
    object WatchList: MyTVStateSection()
}
