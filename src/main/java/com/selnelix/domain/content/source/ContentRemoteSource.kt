package com.selnelix.domain.content.source

import io.reactivex.u
import org.json.b_2

/**
 * Two separate fetches; nothing here ties the content id to the metadata.
 */
interface ContentRemoteSource {

    fun fetchMetadata(): u<b_2>

    fun fetchContentId(): u<String>
}
