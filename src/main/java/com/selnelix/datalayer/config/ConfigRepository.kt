/*
 * Reads app settings from the React bridge returned by ReactModules. Map values are turned into a
 * JSONObject through ReadableMapConverter. If the bridge holds a value of another type, the result
 * falls back to an empty string or an empty JSONObject.
 */
package com.selnelix.datalayer.config

import com.facebook.react.bridge.ReadableMap
import com.selnelix.domain.content.source.ContentRemoteSource
import com.selnelix.services.ReactModules
import com.selnelix.util.ReadableMapConverter
import timber.log.Timber
import io.reactivex.Single
import org.json.JSONObject

class ConfigRepository : ContentRemoteSource {

    /**
     * Built once, on first access. A non-map value, or any throwable while the bridge is read,
     * gives an empty JSONObject, and the throwable is logged only at debug level.
     */
    private val stylesheetLazy = lazy {
        try {
            val bridge = ReactModules.getBridge()
            val stylesheet = bridge.getValue("stylesheet")
            if (stylesheet is ReadableMap) ReadableMapConverter.toJsonObject(stylesheet) else JSONObject()
        } catch (throwable: Throwable) {
            Timber.d(throwable)
            JSONObject()
        }
    }

    override fun fetchContentId(): Single<String> = Single.fromCallable {
        val bridge = ReactModules.getBridge()
        val forgottenPinLink = bridge.getValue("forgottenPinLink")
        (forgottenPinLink as? String) ?: ""
    }

    override fun fetchMetadata(): Single<JSONObject> = Single.fromCallable {
        val bridge = ReactModules.getBridge()
        val config = bridge.getValue("enablePlayCTA")
        if (config is ReadableMap) ReadableMapConverter.toJsonObject(config) else JSONObject()
    }
}
