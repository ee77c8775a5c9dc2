/*
 * Converts Image to and from a JSON object with four optional keys. One String adapter serves both
 * type and url, and ImageArea and RenderHint get their own adapters from Moshi. Unlike
 * HypermediaLinkJsonAdapter, reading never throws for a missing or null key: the property simply
 * stays null. Writing always emits all four names in a fixed order.
 */
package com.galratec.core.unique

import model.ImageArea
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ImageJsonAdapter(
moshi: Moshi
) : JsonAdapter<Image>() {
    private val options: JsonReader.Options = JsonReader.Options.of("type",
          "url",
          "area",
          "renderHint")

    /**
     * Shared by "type" and "url"; the "type" label only names the field in Moshi's lookup error
     * messages.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "type")

    private val areaAdapter: JsonAdapter<ImageArea> = moshi.adapter(ImageArea::class.java,
            emptySet(), "area")

    private val renderHintAdapter: JsonAdapter<RenderHint> =
          moshi.adapter(RenderHint::class.java, emptySet(), "renderHint")

    override fun fromJson(reader: JsonReader): Image {
        var type: String? = null
        var url: String? = null
        var area: ImageArea? = null
        var renderHint: RenderHint? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Example: {"url":"a","x":1} selects index 1 for "url" and -1 for "x", giving
            // Image(type=null, url="a", area=null, renderHint=null).
            when (reader.selectName(options)) {
                0 -> type = stringAdapter.fromJson(reader)
                1 -> url = stringAdapter.fromJson(reader)
                2 -> area = areaAdapter.fromJson(reader)
                3 -> renderHint = renderHintAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Consumes the whole unknown value, nested objects included, so parsing
                    // continues at the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Keys never seen stay null; a repeated key keeps its last value.
        return Image(
            type = type,
            url = url,
            area = area,
            renderHint = renderHint
        )
    }

    /**
     * A null Image is rejected; null fields inside it are still passed straight to the
     * sub-adapters.
     */
    override fun toJson(writer: JsonWriter, value_: Image?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.name("area")
        areaAdapter.toJson(writer, value_.area)
        writer.name("renderHint")
        renderHintAdapter.toJson(writer, value_.renderHint)
        writer.endObject()
    }

    /**
     * The capacity 27 is the exact length of "GeneratedJsonAdapter(Image)": 21 + 5 + 1.
     */
    override fun toString(): String = buildString(27) {
        append("GeneratedJsonAdapter(").append("Image").append(')')
    }
}
