/*
 * Exposes a single String obtained from the remote source's fetchContentId call.
 */
package com.selnelix.domain.parentalpin.usecase

import com.selnelix.domain.content.source.ContentRemoteSource
import io.reactivex.Single

class ConfigUseCaseImpl(private val configRepo: ContentRemoteSource) : ConfigUseCase {

    /**
     * get() and getConfig() share one path, with nothing cached between calls.
     */
    override fun get(): Single<String> {
        return getConfig()
    }

    fun getConfig(): Single<String> {
        return configRepo.fetchContentId()
    }
}
