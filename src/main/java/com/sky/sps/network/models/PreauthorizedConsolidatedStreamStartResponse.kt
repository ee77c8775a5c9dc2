/*
 * Turns the JSON reply to a preauthorized stream start into heartbeat settings: a URL, a period in
 * milliseconds and a count of missed beats allowed. Gson reads the top-level object, passes the
 * "heartbeat" object to readHeartbeat and skips every other key. readHeartbeat collects the three
 * fields through readString and readLong, then checks them all before building the result. Both
 * object levels are walked by the readObject extension. Writing is not supported.
 */
package com.sky.sps.network.models

import com.google.gson.JsonParseException
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * With this annotation, Gson uses the nested adapter whenever it handles this type, so callers
 * need not register it.
 */
@com.google.gson.annotations.JsonAdapter(PreauthorizedConsolidatedStreamStartResponse.JsonAdapter::class)
internal data class PreauthorizedConsolidatedStreamStartResponse(
    val heartBeatUrl: String,
    val heartBeatPeriodInMillis: Long,
    val heartBeatAllowedMissed: Int
) {

    class JsonAdapter : TypeAdapter<PreauthorizedConsolidatedStreamStartResponse>() {

        companion object {
            const val PROP_NAME_HEARTBEAT = "heartbeat"

            const val PROP_NAME_HB_URL = "url"
            const val PROP_NAME_HB_FREQ = "periodInMillis"
            const val PROP_NAME_HB_ALLOWED_MISSED = "allowedMissed"
        }

        override fun write(out: JsonWriter, request: PreauthorizedConsolidatedStreamStartResponse) {
            // Any attempt to serialize this response ends here with an exception.
            throw IllegalStateException("this class won't be serialized as JSON")
        }

        override fun read(input: JsonReader): PreauthorizedConsolidatedStreamStartResponse {
            var result: PreauthorizedConsolidatedStreamStartResponse? = null
            // If "heartbeat" appears more than once, the last one read replaces the earlier
            // result; if it never appears, result stays null and the check below throws.
            input.readObject { name ->
                when (name) {
                    PROP_NAME_HEARTBEAT -> {
                        result = readHeartbeat(input)
                    }

                    else -> input.skipValue()
                }
            }
            return result
                ?: throw JsonParseException("required property '$PROP_NAME_HEARTBEAT' is missing in the response")
        }

        private fun readHeartbeat(`in`: JsonReader): PreauthorizedConsolidatedStreamStartResponse {
            // An explicit null is rejected here with a clear message; any other non-object value
            // fails inside readObject's beginObject.
            if (`in`.peek() == JsonToken.NULL) {
                throw JsonParseException("'$PROP_NAME_HEARTBEAT' property can't be null")
            }

            var url: String? = null
            var periodInMillis: Long? = null
            var allowedMissed: Int? = null
            `in`.readObject { subName ->
                when (subName) {
                    PROP_NAME_HB_URL -> {
                        url = readString(
                            `in`,
                            propNameForExceptionMsg = "'$PROP_NAME_HEARTBEAT.$PROP_NAME_HB_URL'"
                        )
                    }

                    PROP_NAME_HB_FREQ -> {
                        periodInMillis = readLong(
                            `in`,
                            propNameForExceptionMsg = "'$PROP_NAME_HEARTBEAT.$PROP_NAME_HB_FREQ'"
                        )
                    }

                    PROP_NAME_HB_ALLOWED_MISSED -> {
                        // The number is read as a Long and then narrowed with toInt, which keeps
                        // the low 32 bits; for example, 4294967295 becomes -1 and then fails the
                        // non-negative check below.
                        allowedMissed = readLong(
                            `in`,
                            propNameForExceptionMsg = "'$PROP_NAME_HEARTBEAT.$PROP_NAME_HB_ALLOWED_MISSED'"
                        )?.toInt()
                    }

                    else -> `in`.skipValue()
                }
            }

            // A missing, null or whitespace-only URL such as "  " is rejected.
            val finalUrl = url?.takeIf { it.isNotBlank() }
                ?: throw JsonParseException("'$PROP_NAME_HEARTBEAT.$PROP_NAME_HB_URL' is required and can't be empty")

            // Zero passes this check; negative values fail.
            val finalAllowedMissed = allowedMissed?.takeIf { it >= 0 }
                ?: throw JsonParseException("'$PROP_NAME_HEARTBEAT.$PROP_NAME_HB_ALLOWED_MISSED' is required and must be positive or zero")

            // A period of 0 is rejected, so the result always has a period of at least 1 ms.
            val finalFrequency = periodInMillis?.takeIf { it > 0 }
                ?: throw JsonParseException("'$PROP_NAME_HEARTBEAT.$PROP_NAME_HB_FREQ' is required and must be positive")

            return PreauthorizedConsolidatedStreamStartResponse(
                heartBeatUrl = finalUrl,
                heartBeatPeriodInMillis = finalFrequency,
                heartBeatAllowedMissed = finalAllowedMissed
            )
        }

        private fun readString(
            reader: JsonReader,
            propNameForExceptionMsg: String
        ): String? {
            return when (reader.peek()) {
                JsonToken.STRING -> reader.nextString()
                JsonToken.NULL -> null
                else -> throw JsonParseException(
                    "$propNameForExceptionMsg: unexpected value (expected string, got ${reader.peek()})"
                )
            }
        }

        private fun readLong(
            reader: JsonReader,
            propNameForExceptionMsg: String
        ): Long? {
            return when (reader.peek()) {
                // A number that is not a whole Long, such as 1.5, makes nextLong throw instead of
                // returning a value.
                JsonToken.NUMBER -> reader.nextLong()
                JsonToken.NULL -> null
                else -> throw JsonParseException(
                    "$propNameForExceptionMsg: unexpected value (expected a number, got ${reader.peek()})"
                )
            }
        }

        /**
         * The callback must consume the value of each name; otherwise the next nextName call finds
         * a value instead of a name and fails.
         */
        private fun JsonReader.readObject(readContent: (subName: String) -> Unit) {
            beginObject()
            while (peek() != JsonToken.END_OBJECT) {
                val propName = nextName()
                readContent(propName)
            }
            endObject()
        }
    }
}
