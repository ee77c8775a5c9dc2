/*
 * Maps SportsConsentDismissMessagePayload to a JSON object with keys consent, consentDateMs and
 * league, translating consentDateMs to the Kotlin property consentDateMillis. fromJson collects
 * each field into a nullable local and then builds the payload. consentDateMs and league are
 * required, while consent may be absent or null. toJson writes all three keys in a fixed order.
 */
package com.dortano.feature.chromecast.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class CastActionMessage_SportsConsentDismissMessage_SportsConsentDismissMessagePayloadJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CastActionMessage.SportsConsentDismissMessage.SportsConsentDismissMessagePayload>() {
    /**
     * Option indexes 0, 1 and 2 follow this order and must stay in step with the when branches in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("consent", "consentDateMs", "league")

    /**
     * javaObjectType asks for the boxed Boolean adapter, which accepts JSON null, matching the
     * nullable consent property.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
        emptySet(), "consent")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
        emptySet(), "consentDateMillis")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "league")

    public override fun toString(): String =
        "GeneratedJsonAdapter(CastActionMessage.SportsConsentDismissMessage.SportsConsentDismissMessagePayload)"

    public override
        fun fromJson(reader: JsonReader): CastActionMessage.SportsConsentDismissMessage.SportsConsentDismissMessagePayload {
        var consent: Boolean? = null
        var consentDateMillis: Long? = null
        var league: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // No null check: an explicit null and a missing consent key both leave consent
                // null.
                0 -> consent = booleanAdapter.fromJson(reader)
                1 -> consentDateMillis =
                    longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("consentDateMillis",
                            "consentDateMs", reader)
                2 -> league =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("league", "league",
                            reader)
                -1 -> {
                // Unknown name, skip it.
                reader.skipName()
                reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"consentDateMs": 5, "league": "A"} yields consent = null, consentDateMillis =
        // 5, league = "A"; leaving out league instead throws via missingProperty.
        return CastActionMessage.SportsConsentDismissMessage.SportsConsentDismissMessagePayload(
            consent = consent,
            consentDateMillis = consentDateMillis ?: throw Util.missingProperty("consentDateMillis",
                    "consentDateMs", reader),
            league = league ?: throw Util.missingProperty("league", "league", reader)
        )
    }

    public override
        fun toJson(writer: JsonWriter, value_: CastActionMessage.SportsConsentDismissMessage.SportsConsentDismissMessagePayload?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("consent")
        // consent goes through the nullable adapter, so a null value is handed to the writer
        // rather than rejected.
        booleanAdapter.toJson(writer, value_.consent)
        writer.name("consentDateMs")
        longAdapter.toJson(writer, value_.consentDateMillis)
        writer.name("league")
        stringAdapter.toJson(writer, value_.league)
        writer.endObject()
    }
}
