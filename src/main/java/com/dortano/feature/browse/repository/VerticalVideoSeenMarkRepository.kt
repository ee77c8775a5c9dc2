/*
 * Same shape as PageRepository: a single suspending cleanUp, run from a coroutine.
 */
package com.dortano.feature.browse.repository

interface VerticalVideoSeenMarkRepository {
    suspend fun cleanUp()
}
