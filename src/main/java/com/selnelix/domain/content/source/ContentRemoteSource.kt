package com.selnelix.domain.content.source

import io.reactivex.Single
import org.json.b_2

/**
 * Two separate fetches; nothing here ties the content id to the metadata.
 */
interface ContentRemoteSource {

    fun fetchMetadata(): Single<b_2>

    fun fetchContentId(): Single<String>
}
