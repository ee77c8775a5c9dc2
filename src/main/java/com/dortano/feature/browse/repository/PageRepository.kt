/*
 * Declares one suspending clean-up call that implementations must provide.
 */
package com.dortano.feature.browse.repository

interface PageRepository {
    suspend fun cleanUp()
}
