/*
 * Models an ad configuration response read with kotlinx.serialization, where each slot parameter
 * is either a plain string or a string-to-string object. When decoding,
 * SlotParametersValueSerializer tries the object serializer first and falls back to the string
 * one. When encoding, it picks the serializer that matches the subclass. StringValueSerializer and
 * ObjectValueSerializer reuse the built-in String and Map serializers, so each form is written as
 * a bare string or map with no type discriminator.
 */
package com.sky.core.player.addon.common.playback

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.PolymorphicKind
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * baseUrlIpv4, baseUrlIpv6, globalParameters and keyValues have no defaults, so decoding fails
 * when they are absent; the other properties become null if missing.
 */
@Serializable
data class VideoAdsConfigurationResponse(
    @SerialName("yo.ap") val yoAp: String? = null,
    @SerialName("mt.config") val mtConfig: String? = null,
    val baseUrlIpv4: String,
    val baseUrlIpv6: String,
    val globalParameters: Map<String, String>,
    val keyValues: Map<String, String>,
    var slotParameters: Map<String, SlotParametersValue>? = null,
) {

    @Serializable(with = SlotParametersValue.SlotParametersValueSerializer::class)
    sealed class SlotParametersValue {

        @OptIn(InternalSerializationApi::class)
        internal object SlotParametersValueSerializer : KSerializer<SlotParametersValue> {
            /**
             * The descriptor lists both forms as elements of an open polymorphic kind; it only
             * describes the shape, while deserialize and serialize choose the form themselves.
             */
            override val descriptor: SerialDescriptor = buildSerialDescriptor(
                serialName = "SlotParametersValue",
                kind = PolymorphicKind.OPEN
            ) {
                element(
                    elementName = "SlotParametersValue.StringValue",
                    descriptor = String.serializer().descriptor
                )
                element(
                    elementName = "SlotParametersValue.ObjectValue",
                    descriptor = MapSerializer(String.serializer(), String.serializer()).descriptor
                )
            }

            // The object form is tried first; a plain string is the fallback.
            override fun deserialize(decoder: Decoder): SlotParametersValue {
                return try {
                    // Any exception from the map decode leads to the string attempt, not only a
                    // shape mismatch; if that attempt also throws, its exception propagates.
                    decoder.decodeSerializableValue(ObjectValueSerializer)
                } catch (e: Exception) {
                    decoder.decodeSerializableValue(StringValueSerializer)
                }
            }

            override fun serialize(encoder: Encoder, value: SlotParametersValue) {
                // Each subclass has its own branch, and a new subclass needs one added here too.
                when (value) {
                    is StringValue ->
                        encoder.encodeSerializableValue(StringValueSerializer, value)

                    is ObjectValue ->
                        encoder.encodeSerializableValue(ObjectValueSerializer, value)
                }
            }
        }

        @Serializable(with = StringValueSerializer::class)
        data class StringValue(val value: String) : SlotParametersValue()

        @Serializable(with = ObjectValueSerializer::class)
        data class ObjectValue(val value: Map<String, String>) : SlotParametersValue()

        /**
         * Reuses the String descriptor, so StringValue("x") is written simply as "x".
         */
        internal object StringValueSerializer : KSerializer<StringValue> {
            override val descriptor: SerialDescriptor = String.serializer().descriptor

            override fun deserialize(decoder: Decoder): StringValue =
                StringValue(decoder.decodeString())

            override fun serialize(encoder: Encoder, value: StringValue) {
                encoder.encodeString(value.value)
            }
        }

        /**
         * Encodes ObjectValue as its map alone, so {"k":"v"} is read and written without any
         * wrapper key.
         */
        internal object ObjectValueSerializer : KSerializer<ObjectValue> {
            private val mapSerializer = MapSerializer(String.serializer(), String.serializer())

            override val descriptor: SerialDescriptor = mapSerializer.descriptor

            override fun deserialize(decoder: Decoder): ObjectValue =
                ObjectValue(decoder.decodeSerializableValue(mapSerializer))

            override fun serialize(encoder: Encoder, value: ObjectValue) {
                encoder.encodeSerializableValue(mapSerializer, value.value)
            }
        }
    }
}
