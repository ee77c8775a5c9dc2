/*
 * Converts DurationData to and from a JSON object holding one number under duration, read and
 * written through Moshi's primitive float adapter.
 */
package com.dortano.feature.chromecast.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class DurationDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DurationData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("duration")

    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType,
        emptySet(), "duration")

    public override fun toString(): String = "GeneratedJsonAdapter(DurationData)"

    public override fun fromJson(reader: JsonReader): DurationData {
        // The nullable local lets the missing-key check below tell an absent duration from 0.0.
        var duration: Float? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Repeated duration keys keep the last value; a JSON null throws.
                0 -> duration =
                    floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("duration", "duration",
                            reader)
                -1 -> {
                // Unknown name, skip it.
                reader.skipName()
                reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Throws when duration never appeared, so every DurationData returned here has a duration
        // read from the input.
        return DurationData(
            duration = duration ?: throw Util.missingProperty("duration", "duration", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: DurationData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Written under the same key fromJson expects, so the output reads back unchanged.
        writer.name("duration")
        floatAdapter.toJson(writer, value_.duration)
        writer.endObject()
    }
}
