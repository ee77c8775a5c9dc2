/*
 * Remote source that asynchronously supplies content metadata as JSON and a content id.
 */
package com.selnelix.domain.content.source

import io.reactivex.Single
import org.json.JSONObject

interface ContentRemoteSource {

    fun fetchMetadata(): Single<JSONObject>

    fun fetchContentId(): Single<String>
}
