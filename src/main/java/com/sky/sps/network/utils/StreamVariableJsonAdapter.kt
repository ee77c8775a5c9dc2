package com.sky.sps.network.utils

import com.google.gson.JsonParseException
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import com.sky.sps.api.common.payload.StreamVariable
import com.sky.sps.utils.SpsLogDelegate

/**
 * Reads a single stream variable: an object whose first usable property is the variable name,
 * holding named values that each carry a `value` string and a `default` flag.
 */
internal class StreamVariableJsonAdapter : TypeAdapter<StreamVariable>() {

    private companion object {
        private const val TAG = "StreamVariableJsonAdapter"
    }

    private val logger = SpsLogDelegate()

    /**
     * The first property whose value yields at least one valid named value becomes the result.
     * Earlier properties that yield none are skipped and the search goes on. An empty object, or
     * one with no usable property, throws.
     */
    override fun read(input: JsonReader): StreamVariable? {
        var result: StreamVariable? = null
        input.readObjectBody {
            input.forEachName { variableName ->
                // only one stream variable is expected, so ignore all other ones
                if (result == null) {
                    // we use |result != null| to check if we've managed to parse valid stream
                    // variable from the json
                    val namedValues = readNamedValues(input, variableName)
                    if (namedValues != null) {
                        result = StreamVariable(
                            variableName,
                            namedValues.associateBy { it.name }
                        )
                    }
                } else {
                    if (logger.isLoggable()) {
                        logger.w(TAG, "Ignoring '$variableName' property as we already read '${result?.variableName}' stream variable")
                    }
                    input.skipValue()
                }
            }
        }

        return result ?: throw JsonParseException("Unexpected stream variable format")
    }

    override fun write(writer: JsonWriter?, value: StreamVariable?) {
        error("this JSON adapter only supports serialization")
    }

    private fun readNamedValues(
        input: JsonReader,
        variableName: String
    ): List<StreamVariable.NamedValue>? {
        val namedValues = mutableListOf<StreamVariable.NamedValue>()
        if (input.peek() == JsonToken.BEGIN_OBJECT) {
            input.readObjectBody {
                input.forEachName { name ->
                    val namedValue = readNamedValue(input, varName = variableName, name = name)
                    if (namedValue != null) {
                        namedValues.add(namedValue)
                    }
                }
            }
        } else {
            if (logger.isLoggable()) {
                logger.w(TAG, "Ignoring the '$variableName' value as it doesn't look like a stream variable")
            }
            input.skipValue()
            return null
        }

        // Null rather than an empty list, so the caller treats the next property as the candidate
        // variable.
        return namedValues.takeIf { it.isNotEmpty() }?.toList()
    }

    private fun readNamedValue(
        input: JsonReader,
        varName: String,
        name: String
    ): StreamVariable.NamedValue? {
        // properties that we are actually interested in during deserialization
        var value: String? = null
        // A missing "default" flag counts as false.
        var isDefault: Boolean = false

        if (input.peek() == JsonToken.BEGIN_OBJECT) {
            input.readObjectBody {
                // "value" is read with nextString, which also accepts a JSON number as its text
                // but throws on null. "default" must be a JSON boolean.
                input.forEachName { propName ->
                    when (propName) {
                        "value" -> value = input.nextString()
                        "default" -> isDefault = input.nextBoolean()
                        else -> input.skipValue()
                    }
                }
            }
        }
        else {
            // skip everything that is not an object
            input.skipValue()
        }


        // if we didn't manage to extract a `value` prop, we can't consider this named value valid
        return value?.let {
            StreamVariable.NamedValue(
                name,
                it,
                isDefault
            )
        } ?: run {
            if (logger.isLoggable()) {
                logger.w(TAG, "Ignoring the '$varName.$name' prop as it doesn't look like a named stream variable value")
            }
            null
        }
    }

    /**
     * This pairs with forEachName. That loop stops at END_OBJECT without consuming it, leaving it
     * for endObject here.
     */
    private fun JsonReader.readObjectBody(body: () -> Unit) {
        beginObject()
        body()
        endObject()
    }

    /**
     * body must consume the value for each name, otherwise nextName meets a value token and
     * throws.
     */
    private fun JsonReader.forEachName(body: (name: String) -> Unit) {
        while (peek() != JsonToken.END_OBJECT) {
            val propName = nextName()
            body(propName)
        }
    }
}
