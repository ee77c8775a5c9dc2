/*
 * Reads and writes ErrorData as a JSON object with one string key, errorType. Unlike the other
 * adapters here it has no required field, so reading never fails for a missing or null value.
 */
package com.dortano.feature.chromecast.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class ErrorDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ErrorData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("errorType")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "errorType")

    public override fun toString(): String = "GeneratedJsonAdapter(ErrorData)"

    public override fun fromJson(reader: JsonReader): ErrorData {
        var errorType: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Neither a null check nor a missing-key check applies: an explicit null, an
                // absent key or an empty object {} all produce ErrorData(errorType = null).
                0 -> errorType = stringAdapter.fromJson(reader)
                -1 -> {
                // Unknown name, skip it.
                reader.skipName()
                reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ErrorData(
            errorType = errorType
        )
    }

    public override fun toJson(writer: JsonWriter, value_: ErrorData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // errorType is written under the same key fromJson reads, even when its value is null.
        writer.beginObject()
        writer.name("errorType")
        stringAdapter.toJson(writer, value_.errorType)
        writer.endObject()
    }
}
