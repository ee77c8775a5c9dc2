/*
 * Appends query parameters to a URL string, parsing it through a Uri that the DI container
 * supplies.
 */
package com.sky.core.player.sdk.util

import android.net.Uri

import com.newrelic.agent.android.instrumentation.Instrumented

import org.kodein.di.DI
import org.kodein.di.direct
import org.kodein.di.instance

@Instrumented
internal class UrlUtil(val di: DI) {
    internal fun addParamsToUrl(
        uriString: String,
        queryParams: Map<String, String>,
        queryParamsBlock: (Uri.Builder) -> Unit = {},
    ) = uriParser(uriString).let { uri ->
        with(uri.buildUpon()) {
            // Only parameters the URL does not already carry are appended
            queryParams
                .filter {
                    // A key the URL already has keeps its value: with a=1 in the URL, a=2 from the
                    // map is dropped while b=3 is added.
                    uri.getQueryParameter(it.key) == null
                }
                .forEach {
                    appendQueryParameter(it.key, it.value)
                }
            // Runs after the filtered parameters, so parameters added by the block skip the
            // duplicate check.
            queryParamsBlock(this)
            build().toString()
        }
    }

    fun uriParser(url: String): Uri = di.direct.instance(
        tag = "PARSED_URI",
        arg = url,
    )
}
