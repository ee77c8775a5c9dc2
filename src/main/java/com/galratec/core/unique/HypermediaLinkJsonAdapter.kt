/*
 * Converts HypermediaLink to and from a JSON object with "href" and "type" keys, using
 * sub-adapters fetched from Moshi once in the constructor. fromJson gathers values into locals
 * while skipping unknown keys. It builds the object only after the closing brace and throws if
 * either key was null or absent. toJson writes both keys in a fixed order.
 */
package com.galratec.core.unique

import com.squareup.moshi.internal.Util
import model.HypermediaLinkType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class HypermediaLinkJsonAdapter(
moshi: Moshi
) : JsonAdapter<HypermediaLink>() {
    /**
     * Index 0 is "href" and 1 is "type"; selectName returns these indices, so their order must
     * match the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("href",
          "type")

    /**
     * The third argument only names the field in Moshi's lookup error messages.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "href")

    private val typeAdapter: JsonAdapter<HypermediaLinkType> =
          moshi.adapter(HypermediaLinkType::class.java, emptySet(), "type")

    override fun fromJson(reader: JsonReader): HypermediaLink {
        var href: String? = null
        var type: HypermediaLinkType? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null throws here at once, while an absent key is only caught
                // after the loop; if a key repeats, the last value wins.
                0 -> href = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("href",
                    "href", reader)
                1 -> type = typeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type",
                    "type", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue also consumes a nested object or array whole, so the loop resumes
                    // at the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"href":"/x"} leaves type null, so missingProperty("type") is thrown.
        return HypermediaLink(
            href = href ?: throw Util.missingProperty("href", "href", reader),
            type = type ?: throw Util.missingProperty("type", "type", reader)
        )
    }

    /**
     * Null is rejected rather than written; callers needing nullable output use nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: HypermediaLink?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("href")
        stringAdapter.toJson(writer, value_.href)
        writer.name("type")
        typeAdapter.toJson(writer, value_.type)
        writer.endObject()
    }

    /**
     * The capacity 36 is the exact length of "GeneratedJsonAdapter(HypermediaLink)": 21 + 14 + 1.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("HypermediaLink").append(')')
    }
}
