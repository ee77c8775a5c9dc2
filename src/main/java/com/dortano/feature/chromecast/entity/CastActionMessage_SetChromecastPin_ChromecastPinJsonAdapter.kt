/*
 * Converts ChromecastPin to and from a JSON object with the single string key pin, delegating the
 * string itself to an adapter obtained from the Moshi instance at construction.
 */
package com.dortano.feature.chromecast.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class CastActionMessage_SetChromecastPin_ChromecastPinJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CastActionMessage.SetChromecastPin.ChromecastPin>() {
    /**
     * Pre-encodes the known key so selectName returns 0 for pin and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("pin")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "pin")

    public override fun toString(): String =
        "GeneratedJsonAdapter(CastActionMessage.SetChromecastPin.ChromecastPin)"

    public override fun fromJson(reader: JsonReader): CastActionMessage.SetChromecastPin.ChromecastPin {
        var pin: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A later pin key overwrites an earlier one; an explicit JSON null throws instead
                // of being stored.
                0 -> pin =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pin", "pin", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Pin is still null here only when the key never appeared, which throws rather than
        // building an object without a pin.
        return CastActionMessage.SetChromecastPin.ChromecastPin(
            pin = pin ?: throw Util.missingProperty("pin", "pin", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: CastActionMessage.SetChromecastPin.ChromecastPin?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("pin")
        stringAdapter.toJson(writer, value_.pin)
        writer.endObject()
    }
}
