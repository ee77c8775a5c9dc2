/*
 * Decodes a remote configuration from a byte stream and records where it came from on the result.
 * parse runs decodeStream inside runCatching and rethrows failures by type:
 * RemoteConfigurationException and IOException unchanged, IllegalArgumentException as
 * IllegalArgument, and anything else as Unexpected, each tagged with the source, status code and
 * path. decodeStream reads and closes the stream, rejects blank text, decodes the JSON and then
 * sets path.
 */
package com.sky.core.player.sdk.remoteconfiguration

import com.sky.core.player.sdk.common.DeviceCapability
import com.sky.core.player.sdk.common.DeviceCapabilityType
import com.sky.core.player.sdk.common.PlayerSettingsType
import com.sky.core.player.sdk.remoteconfiguration.exception.RemoteConfigurationException
import kotlinx.serialization.Required
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import serializers.DateSerializer
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.util.Date

@Serializable
data class RemoteConfiguration(
    val commitHash: String,
    val commitHashShort: String,
    @Serializable(with = DateSerializer::class)
    val timestamp: Date,
    val mobileCapabilities: Map<DeviceCapabilityType, DeviceCapability>,
    val playerSettings: Map<PlayerSettingsType, DeviceCapability>? = null,
    @Required
    val source: Source = Source.DEFAULT,
    var path: String? = null,
) {
    enum class Source { DEFAULT, REMOTE }

    companion object {
        /**
         * Parses a [RemoteConfiguration] from the given stream, wrapping failures in a
         * [RemoteConfigurationException] tagged with the [source], status code and path.
         */
        fun parse(
            json: Json,
            input: InputStream,
            source: Source,
            path: String? = null,
            httpStatusCode: Int? = null,
        ): RemoteConfiguration =
            runCatching { decodeStream(json, input, path, source, httpStatusCode) }
                .getOrElse { throwable ->
                    throw when (throwable) {
                        is RemoteConfigurationException -> throwable
                        is IOException -> throwable
                        is IllegalArgumentException -> RemoteConfigurationException.IllegalArgument(
                            source, httpStatusCode, throwable, path
                        )
                        else -> RemoteConfigurationException.Unexpected(
                            source, httpStatusCode, throwable, path
                        )
                    }
                }

        private fun decodeStream(
            json: Json,
            input: InputStream,
            path: String?,
            source: Source,
            httpStatusCode: Int?,
        ): RemoteConfiguration {
            // use closes the stream even when reading throws, and the whole body is held in memory
            // as one string.
            val text = input.use { InputStreamReader(it, Charsets.UTF_8).readText() }
            // Empty or whitespace-only text raises Empty here instead of reaching the decoder as a
            // parse error.
            if (text.isBlank()) {
                throw RemoteConfigurationException.Empty(source, httpStatusCode, null, path)
            }
            // kotlinx.serialization decoding errors extend IllegalArgumentException, so parse
            // reports them as IllegalArgument.
            val parsed = json.decodeFromString(serializer(), text)
            // Any path value in the JSON is replaced by the caller's path, even when that is null.
            parsed.path = path
            return parsed
        }
    }
}
