/*
 * Adapts an OVP success callback by forwarding its Unit result to the bookmark completable.
 */
package com.sky.core.player.sdk.bookmark

import com.sky.core.player.sdk.common.Completable

class BookmarkSuccessHandler(private val completable: Completable<Unit, BookmarkException>) : (Unit) -> Unit {
    override fun invoke(result: Unit) {
        completable.onComplete(result)
    }
}
