/*
 * Declares a source that returns a recommendations config string for a string parameter.
 */
package com.selnelix.domain.recsconfig.repository

import io.reactivex.Single

interface RecsConfigRepository {
    fun getRecsConfig(params: String): Single<String>
}
