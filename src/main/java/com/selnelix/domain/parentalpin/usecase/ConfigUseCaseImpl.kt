package com.selnelix.domain.parentalpin.usecase

import com.selnelix.domain.content.source.ContentRemoteSource
import io.reactivex.u

class ConfigUseCaseImpl(private val configRepo: ContentRemoteSource) : ConfigUseCase {

    override fun get(): u<String> {
        return getConfig()
    }

    fun getConfig(): u<String> {
        // The value returned is the content id fetched from the remote source.
        return configRepo.fetchContentId()
    }
}
