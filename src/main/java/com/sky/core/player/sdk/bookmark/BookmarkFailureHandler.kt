/*
 * Adapts an OVP error callback onto a bookmark completable, wrapping each OvpException as the
 * cause of a new BookmarkException.
 */
package com.sky.core.player.sdk.bookmark

import com.sky.core.player.sdk.common.Completable
import com.sky.core.player.sdk.exception.OvpException

class BookmarkFailureHandler(private val completable: Completable<Unit, BookmarkException>) :
    (OvpException) -> Unit {
    override fun invoke(exception: OvpException) {
        completable.onError(BookmarkException("Failed to set bookmark", exception))
    }
}
