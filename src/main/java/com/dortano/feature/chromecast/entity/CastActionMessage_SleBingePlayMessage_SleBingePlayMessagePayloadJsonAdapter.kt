/*
 * Reads and writes SleBingePlayMessagePayload as a JSON object of the form {"itemIndex": n}, using
 * Moshi's primitive int adapter for the number.
 */
package com.dortano.feature.chromecast.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class CastActionMessage_SleBingePlayMessage_SleBingePlayMessagePayloadJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CastActionMessage.SleBingePlayMessage.SleBingePlayMessagePayload>() {
    private val options: JsonReader.Options = JsonReader.Options.of("itemIndex")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "itemIndex")

    public override fun toString(): String =
        "GeneratedJsonAdapter(CastActionMessage.SleBingePlayMessage.SleBingePlayMessagePayload)"

    public override
        fun fromJson(reader: JsonReader): CastActionMessage.SleBingePlayMessage.SleBingePlayMessagePayload {
        // Held as a nullable Int so an absent key can be told apart from 0; a payload with
        // itemIndex 0 is valid.
        var itemIndex: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Example: {"itemIndex": 2, "extra": true} gives itemIndex 2, with the extra name
                // and its value skipped in the -1 branch. Repeated itemIndex keys keep the last
                // value.
                0 -> itemIndex =
                    intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("itemIndex",
                            "itemIndex", reader)
                -1 -> {
                // Unknown name, skip it.
                reader.skipName()
                reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing itemIndex throws instead of defaulting to 0.
        return CastActionMessage.SleBingePlayMessage.SleBingePlayMessagePayload(
            itemIndex = itemIndex ?: throw Util.missingProperty("itemIndex", "itemIndex", reader)
        )
    }

    public override
        fun toJson(writer: JsonWriter, value_: CastActionMessage.SleBingePlayMessage.SleBingePlayMessagePayload?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The key is always written, since itemIndex is non-null in the payload class, so the
        // output reads back through fromJson.
        writer.beginObject()
        writer.name("itemIndex")
        intAdapter.toJson(writer, value_.itemIndex)
        writer.endObject()
    }
}
