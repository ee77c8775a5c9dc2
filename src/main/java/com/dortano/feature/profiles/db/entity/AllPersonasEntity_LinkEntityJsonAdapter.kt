/*
 * Converts `AllPersonasEntity.LinkEntity` to and from a JSON object with the keys `href`, `type`
 * and `pinProtected` using Moshi. Reading collects each known key, skips unknown ones, and then
 * builds the entity. When `pinProtected` was present, the Kotlin constructor is called directly.
 * When it was absent, the synthetic default-arguments constructor is found by reflection, cached,
 * and given a bitmask so the class's own default applies. Writing always emits all three keys.
 */
package com.dortano.feature.profiles.db.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class AllPersonasEntity_LinkEntityJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AllPersonasEntity.LinkEntity>() {
  /**
   * The position of each name here is the index returned by `selectName`, and the `when` branches
   * in `fromJson` depend on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("href", "type", "pinProtected")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "href")

  /**
   * This uses the primitive boolean type, so a JSON null makes the adapter return null, which
   * `fromJson` then rejects.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "pinProtected")

  /**
   * The field is volatile so a constructor looked up on one thread is visible to others. Two
   * threads may both look it up, which only repeats the same work.
   */
  @Volatile
  private var constructorRef: Constructor<AllPersonasEntity.LinkEntity>? = null

  override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("AllPersonasEntity.LinkEntity").append(')')
    }

  override fun fromJson(reader: JsonReader): AllPersonasEntity.LinkEntity {
    var href: String? = null
    var type: String? = null
    // This initial value never reaches the object. If the key is missing, the mask sends
    // construction through the default path instead.
    var pinProtected: Boolean? = false
    // Every bit starts set, meaning "use the default". Bit 2 stands for `pinProtected`.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          href = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("href", "href",
              reader)
        }
        1 -> {
          type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
        }
        2 -> {
          pinProtected = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pinProtected",
              "pinProtected", reader)
          // Clearing bit 2 turns -1 into 0xfffffffb, which marks `pinProtected` as supplied.
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This is equal only when `pinProtected` was read. For example, `{"href":"a","type":"b"}`
    // leaves the mask at -1 and takes the reflective branch.
    if (mask0 == 0xfffffffb.toInt()) {
      // All parameters present
      @Suppress("UNCHECKED_CAST")
      return AllPersonasEntity.LinkEntity(
        href = href ?: throw Util.missingProperty("href", "href", reader),
        type = type ?: throw Util.missingProperty("type", "type", reader),
        pinProtected = pinProtected!!
      )
    } else {
      // The signature is the three fields, then the int mask, then the default-constructor marker
      // type, matching Kotlin's synthetic constructor for default arguments.
      val localConstructor: Constructor<AllPersonasEntity.LinkEntity> = this.constructorRef ?:
          AllPersonasEntity.LinkEntity::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // `href` and `type` have no defaults and are still required here. The null final argument
      // fills the marker parameter.
      return localConstructor.newInstance(
        href ?: throw Util.missingProperty("href", "href", reader),
        type ?: throw Util.missingProperty("type", "type", reader),
        pinProtected,
        mask0,
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: AllPersonasEntity.LinkEntity?) {
    // Null values are rejected here. Callers wanting null support must use `nullSafe()`.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("href")
    stringAdapter.toJson(writer, value_.href)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("pinProtected")
    booleanAdapter.toJson(writer, value_.pinProtected)
    writer.endObject()
  }
}
