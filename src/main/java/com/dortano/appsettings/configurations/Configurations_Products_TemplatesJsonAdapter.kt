/*
 * Converts JSON objects to and from Configurations.Products.Templates through Moshi, covering 33
 * keys: 15 are read with one shared String adapter and 18 with one shared adapter for nested
 * TemplatedByScreenSize objects. Reading matches each key against a fixed name table, stores the
 * value in a local, and clears that key's bit in one of two Int bitmasks. If every key was seen,
 * the constructor is called directly. Otherwise the Kotlin default-arguments constructor is looked
 * up by reflection once, cached in a volatile field, and given both masks so that absent
 * parameters take their defaults. Writing always emits every key in one fixed order.
 */
package com.dortano.appsettings.configurations

import moshiutil.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

/**
 * Takes a Moshi instance only to fetch the two nested adapters once at construction. The instance
 * is not kept as a field, so those adapters stay fixed for this adapter's lifetime.
 */
internal class Configurations_Products_TemplatesJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Configurations.Products.Templates>() {
  /**
   * Each name's position in this list is the index selectName returns, so it must match the when
   * branches in fromJson: "cardsAddOnPickerTemplateA" gives 0 and "privacyAgreementNotice" gives
   * 32. Adding, removing or reordering a name without renumbering the branches and their mask bits
   * would put values into the wrong property. Names not in the list give -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("cardsAddOnPickerTemplateA",
      "cardsAddonPickerWithDowngradeTemplateA", "cardsAddOnReadOnlyPickerTemplateA",
      "cardsMyAccount", "cardsMyAccountRSN", "cardsPaywall", "cardsPlanPicker",
      "cardsPlanPickerTemplateA", "cardsPlanUpsellPickerTemplateA", "cardsMyAccountNonIap",
      "fixBillingPage", "immersiveOffer", "nonRecurringInterstitial", "viewingPin",
      "concurrencyError", "paywall", "roadblock", "roadblockOffer", "templatedImmersive",
      "templatedImmersiveFallback", "templatedImmersiveNonIap",
      "templatedImmersiveNonIapFallback", "templatedImmersiveNonIapPartialAccount",
      "templatedImmersiveNonIapPartialAccountFallback", "templatedImmersiveOffer",
      "templatedImmersiveFallbackWithLabelKey", "templatedImmersiveForSamsung",
      "templatedImmersiveForSamsungFallback", "templatedPortabilityImmersive",
      "templatedPortabilityImmersiveFallback", "templatedPortabilityImmersivePartialAccount",
      "templatedPortabilityImmersivePartialAccountFallback", "privacyAgreementNotice")

  /**
   * One String adapter serves all 15 string keys. The field name passed to Moshi is the first
   * key's, whichever key is actually being read. Any null it returns is rejected in fromJson.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "cardsAddOnPickerTemplateA")

  /**
   * Shared by all 18 object-valued keys, from nonRecurringInterstitial through
   * privacyAgreementNotice, even though it was requested under the first of those names.
   */
  private val templatedByScreenSizeAdapter: JsonAdapter<Configurations.Products.TemplatedByScreenSize>
      = moshi.adapter<Configurations.Products.TemplatedByScreenSize>(
      Configurations.Products.TemplatedByScreenSize::class.java, emptySet(),
      "nonRecurringInterstitial")

  @Volatile
  private var constructorRef: Constructor<Configurations.Products.Templates>? = null

  /**
   * Consumes exactly one JSON object from the reader and returns a new Templates. A key whose
   * value is JSON null throws through Util.unexpectedNull. A key seen twice keeps its last value.
   * Keys not in the options table are skipped without error.
   */
  override fun fromJson(reader: JsonReader): Configurations.Products.Templates {
    // Each local stays null until its key is read. Because every branch rejects null values, a
    // non-null local always means the key was present and parsed.
    var cardsAddOnPickerTemplateA: String? = null
    var cardsAddonPickerWithDowngradeTemplateA: String? = null
    var cardsAddOnReadOnlyPickerTemplateA: String? = null
    var cardsMyAccount: String? = null
    var cardsMyAccountRSN: String? = null
    var cardsPaywall: String? = null
    var cardsPlanPicker: String? = null
    var cardsPlanPickerTemplateA: String? = null
    var cardsPlanUpsellPickerTemplateA: String? = null
    var cardsMyAccountNonIap: String? = null
    var fixBillingPage: String? = null
    var immersiveOffer: String? = null
    // Three object-valued properties sit between the string ones. Their locals use the nested type
    // so they can be passed straight to the constructor.
    var nonRecurringInterstitial: Configurations.Products.TemplatedByScreenSize? = null
    var viewingPin: Configurations.Products.TemplatedByScreenSize? = null
    var concurrencyError: Configurations.Products.TemplatedByScreenSize? = null
    var paywall: String? = null
    var roadblock: String? = null
    var roadblockOffer: String? = null
    var templatedImmersive: Configurations.Products.TemplatedByScreenSize? = null
    var templatedImmersiveFallback: Configurations.Products.TemplatedByScreenSize? = null
    var templatedImmersiveNonIap: Configurations.Products.TemplatedByScreenSize? = null
    var templatedImmersiveNonIapFallback: Configurations.Products.TemplatedByScreenSize? = null
    var templatedImmersiveNonIapPartialAccount: Configurations.Products.TemplatedByScreenSize? = null
    var templatedImmersiveNonIapPartialAccountFallback: Configurations.Products.TemplatedByScreenSize? = null
    var templatedImmersiveOffer: Configurations.Products.TemplatedByScreenSize? = null
    var templatedImmersiveFallbackWithLabelKey: Configurations.Products.TemplatedByScreenSize? = null
    var templatedImmersiveForSamsung: Configurations.Products.TemplatedByScreenSize? = null
    var templatedImmersiveForSamsungFallback: Configurations.Products.TemplatedByScreenSize? = null
    var templatedPortabilityImmersive: Configurations.Products.TemplatedByScreenSize? = null
    var templatedPortabilityImmersiveFallback: Configurations.Products.TemplatedByScreenSize? = null
    var templatedPortabilityImmersivePartialAccount: Configurations.Products.TemplatedByScreenSize? = null
    var templatedPortabilityImmersivePartialAccountFallback: Configurations.Products.TemplatedByScreenSize? = null
    var privacyAgreementNotice: Configurations.Products.TemplatedByScreenSize? = null
    // Each cleared bit marks a property that was present in the JSON; unset bits use defaults.
    var mask0 = -1
    // mask1 uses only bit 0, for privacyAgreementNotice at index 32, because 33 keys do not fit in
    // one 32-bit Int. Its other 31 bits stay set throughout.
    var mask1 = -1
    // Throws if the next token is not the start of an object, so callers must position the reader
    // at an object.
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName compares the upcoming key with the pre-encoded options and returns its index,
      // or -1 when the key is not in the table.
      when (reader.selectName(options)) {
        0 -> {
          val result = stringAdapter.fromJson(reader)
          // A present key with a JSON null value is an error, not a request for the default.
          // unexpectedNull builds an exception naming the property, the JSON key and the reader's
          // path, and that exception is thrown here.
          if (result == null) {
            throw Util.unexpectedNull("cardsAddOnPickerTemplateA", "cardsAddOnPickerTemplateA",
                reader)
          }
          cardsAddOnPickerTemplateA = result
          // 0x1.inv() is all ones except bit 0, so the and clears only this key's bit. Clearing is
          // idempotent, so a duplicate key leaves the mask as it was after the first occurrence.
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          val result = stringAdapter.fromJson(reader)
          if (result == null) {
            throw Util.unexpectedNull("cardsAddonPickerWithDowngradeTemplateA",
                "cardsAddonPickerWithDowngradeTemplateA", reader)
          }
          cardsAddonPickerWithDowngradeTemplateA = result
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          val result = stringAdapter.fromJson(reader)
          if (result == null) {
            throw Util.unexpectedNull("cardsAddOnReadOnlyPickerTemplateA",
                "cardsAddOnReadOnlyPickerTemplateA", reader)
          }
          cardsAddOnReadOnlyPickerTemplateA = result
          mask0 = mask0 and 0x4.inv()
        }
        3 -> {
          val result = stringAdapter.fromJson(reader)
          if (result == null) {
            throw Util.unexpectedNull("cardsMyAccount", "cardsMyAccount", reader)
          }
          cardsMyAccount = result
          mask0 = mask0 and 0x8.inv()
        }
        4 -> {
          val result = stringAdapter.fromJson(reader)
          if (result == null) {
            throw Util.unexpectedNull("cardsMyAccountRSN", "cardsMyAccountRSN", reader)
          }
          cardsMyAccountRSN = result
          mask0 = mask0 and 0x10.inv()
        }
        5 -> {
          val result = stringAdapter.fromJson(reader)
          if (result == null) {
            throw Util.unexpectedNull("cardsPaywall", "cardsPaywall", reader)
          }
          cardsPaywall = result
          mask0 = mask0 and 0x20.inv()
        }
        6 -> {
          val result = stringAdapter.fromJson(reader)
          if (result == null) {
            throw Util.unexpectedNull("cardsPlanPicker", "cardsPlanPicker", reader)
          }
          cardsPlanPicker = result
          mask0 = mask0 and 0x40.inv()
        }
        7 -> {
          val result = stringAdapter.fromJson(reader)
          if (result == null) {
            throw Util.unexpectedNull("cardsPlanPickerTemplateA", "cardsPlanPickerTemplateA",
                reader)
          }
          cardsPlanPickerTemplateA = result
          mask0 = mask0 and 0x80.inv()
        }
        8 -> {
          val result = stringAdapter.fromJson(reader)
          if (result == null) {
            throw Util.unexpectedNull("cardsPlanUpsellPickerTemplateA",
                "cardsPlanUpsellPickerTemplateA", reader)
          }
          cardsPlanUpsellPickerTemplateA = result
          mask0 = mask0 and 0x100.inv()
        }
        9 -> {
          val result = stringAdapter.fromJson(reader)
          if (result == null) {
            throw Util.unexpectedNull("cardsMyAccountNonIap", "cardsMyAccountNonIap", reader)
          }
          cardsMyAccountNonIap = result
          mask0 = mask0 and 0x200.inv()
        }
        10 -> {
          val result = stringAdapter.fromJson(reader)
          if (result == null) {
            throw Util.unexpectedNull("fixBillingPage", "fixBillingPage", reader)
          }
          fixBillingPage = result
          mask0 = mask0 and 0x400.inv()
        }
        11 -> {
          val result = stringAdapter.fromJson(reader)
          if (result == null) {
            throw Util.unexpectedNull("immersiveOffer", "immersiveOffer", reader)
          }
          immersiveOffer = result
          mask0 = mask0 and 0x800.inv()
        }
        // From index 12 some keys hold nested objects. These branches hand off to the
        // TemplatedByScreenSize adapter, which reads the whole nested value before returning.
        12 -> {
          val result = templatedByScreenSizeAdapter.fromJson(reader)
          if (result == null) {
            throw Util.unexpectedNull("nonRecurringInterstitial", "nonRecurringInterstitial",
                reader)
          }
          nonRecurringInterstitial = result
          mask0 = mask0 and 0x1000.inv()
        }
        13 -> {
          val result = templatedByScreenSizeAdapter.fromJson(reader)
          if (result == null) {
            throw Util.unexpectedNull("viewingPin", "viewingPin", reader)
          }
          viewingPin = result
          mask0 = mask0 and 0x2000.inv()
        }
        14 -> {
          val result = templatedByScreenSizeAdapter.fromJson(reader)
          if (result == null) {
            // The error reports the property as "concurrency" while the JSON key is
            // "concurrencyError". The mask bit cleared below is still bit 14, matching the index.
            throw Util.unexpectedNull("concurrency", "concurrencyError", reader)
          }
          concurrencyError = result
          mask0 = mask0 and 0x4000.inv()
        }
        15 -> {
          // Indices 15 to 17 go back to plain strings, so the adapter used must be checked per
          // branch rather than assumed from position. The bit still follows the index: 15 clears
          // 0x8000.
          val result = stringAdapter.fromJson(reader)
          if (result == null) {
            throw Util.unexpectedNull("paywall", "paywall", reader)
          }
          paywall = result
          mask0 = mask0 and 0x8000.inv()
        }
        16 -> {
          val result = stringAdapter.fromJson(reader)
          if (result == null) {
            throw Util.unexpectedNull("roadblock", "roadblock", reader)
          }
          roadblock = result
          mask0 = mask0 and 0x10000.inv()
        }
        17 -> {
          val result = stringAdapter.fromJson(reader)
          if (result == null) {
            throw Util.unexpectedNull("roadblockOffer", "roadblockOffer", reader)
          }
          roadblockOffer = result
          mask0 = mask0 and 0x20000.inv()
        }
        // Indices 18 through 32 are all object-valued. Index n clears bit n of mask0 up to 31, so
        // 18 clears 0x40000.
        18 -> {
          val result = templatedByScreenSizeAdapter.fromJson(reader)
          if (result == null) {
            throw Util.unexpectedNull("templatedImmersive", "templatedImmersive", reader)
          }
          templatedImmersive = result
          mask0 = mask0 and 0x40000.inv()
        }
        19 -> {
          val result = templatedByScreenSizeAdapter.fromJson(reader)
          if (result == null) {
            throw Util.unexpectedNull("templatedImmersiveFallback", "templatedImmersiveFallback",
                reader)
          }
          templatedImmersiveFallback = result
          mask0 = mask0 and 0x80000.inv()
        }
        20 -> {
          val result = templatedByScreenSizeAdapter.fromJson(reader)
          if (result == null) {
            throw Util.unexpectedNull("templatedImmersiveNonIap", "templatedImmersiveNonIap",
                reader)
          }
          templatedImmersiveNonIap = result
          mask0 = mask0 and 0x100000.inv()
        }
        21 -> {
          val result = templatedByScreenSizeAdapter.fromJson(reader)
          if (result == null) {
            throw Util.unexpectedNull("templatedImmersiveNonIapFallback",
                "templatedImmersiveNonIapFallback", reader)
          }
          templatedImmersiveNonIapFallback = result
          mask0 = mask0 and 0x200000.inv()
        }
        22 -> {
          val result = templatedByScreenSizeAdapter.fromJson(reader)
          if (result == null) {
            throw Util.unexpectedNull("templatedImmersiveNonIapPartialAccount",
                "templatedImmersiveNonIapPartialAccount", reader)
          }
          templatedImmersiveNonIapPartialAccount = result
          mask0 = mask0 and 0x400000.inv()
        }
        23 -> {
          val result = templatedByScreenSizeAdapter.fromJson(reader)
          if (result == null) {
            throw Util.unexpectedNull("templatedImmersiveNonIapPartialAccountFallback",
                "templatedImmersiveNonIapPartialAccountFallback", reader)
          }
          templatedImmersiveNonIapPartialAccountFallback = result
          mask0 = mask0 and 0x800000.inv()
        }
        24 -> {
          val result = templatedByScreenSizeAdapter.fromJson(reader)
          if (result == null) {
            throw Util.unexpectedNull("templatedImmersiveOffer", "templatedImmersiveOffer", reader)
          }
          templatedImmersiveOffer = result
          mask0 = mask0 and 0x1000000.inv()
        }
        25 -> {
          val result = templatedByScreenSizeAdapter.fromJson(reader)
          if (result == null) {
            throw Util.unexpectedNull("templatedImmersiveFallbackWithLabelKey",
                "templatedImmersiveFallbackWithLabelKey", reader)
          }
          templatedImmersiveFallbackWithLabelKey = result
          mask0 = mask0 and 0x2000000.inv()
        }
        26 -> {
          val result = templatedByScreenSizeAdapter.fromJson(reader)
          if (result == null) {
            // The property name in this error, "templatedImmersiveSamsung", differs from the JSON
            // key "templatedImmersiveForSamsung". The following branch uses the same naming for
            // its fallback.
            throw Util.unexpectedNull("templatedImmersiveSamsung", "templatedImmersiveForSamsung",
                reader)
          }
          templatedImmersiveForSamsung = result
          mask0 = mask0 and 0x4000000.inv()
        }
        27 -> {
          val result = templatedByScreenSizeAdapter.fromJson(reader)
          if (result == null) {
            throw Util.unexpectedNull("templatedImmersiveSamsungFallback",
                "templatedImmersiveForSamsungFallback", reader)
          }
          templatedImmersiveForSamsungFallback = result
          mask0 = mask0 and 0x8000000.inv()
        }
        28 -> {
          val result = templatedByScreenSizeAdapter.fromJson(reader)
          if (result == null) {
            throw Util.unexpectedNull("templatedPortabilityImmersive",
                "templatedPortabilityImmersive", reader)
          }
          templatedPortabilityImmersive = result
          mask0 = mask0 and 0x10000000.inv()
        }
        29 -> {
          val result = templatedByScreenSizeAdapter.fromJson(reader)
          if (result == null) {
            throw Util.unexpectedNull("templatedPortabilityImmersiveFallback",
                "templatedPortabilityImmersiveFallback", reader)
          }
          templatedPortabilityImmersiveFallback = result
          mask0 = mask0 and 0x20000000.inv()
        }
        30 -> {
          val result = templatedByScreenSizeAdapter.fromJson(reader)
          if (result == null) {
            throw Util.unexpectedNull("templatedPortabilityImmersivePartialAccount",
                "templatedPortabilityImmersivePartialAccount", reader)
          }
          templatedPortabilityImmersivePartialAccount = result
          mask0 = mask0 and 0x40000000.inv()
        }
        31 -> {
          val result = templatedByScreenSizeAdapter.fromJson(reader)
          if (result == null) {
            throw Util.unexpectedNull("templatedPortabilityImmersivePartialAccountFallback",
                "templatedPortabilityImmersivePartialAccountFallback", reader)
          }
          templatedPortabilityImmersivePartialAccountFallback = result
          // 0x80000000 does not fit in an Int, so Kotlin types it as a Long. toInt() turns it into
          // Int.MIN_VALUE, which has only bit 31 set. inv() then gives 0x7FFFFFFF, which clears
          // bit 31, the last bit mask0 can hold.
          mask0 = mask0 and 0x80000000.toInt().inv()
        }
        32 -> {
          val result = templatedByScreenSizeAdapter.fromJson(reader)
          if (result == null) {
            throw Util.unexpectedNull("privacyAgreementNotice", "privacyAgreementNotice", reader)
          }
          privacyAgreementNotice = result
          // Index 32 is the first key past mask0's 32 bits, so it uses bit 0 of mask1. Another key
          // would take bit 1 here and would change the full-presence test after the loop.
          mask1 = mask1 and 0x1.inv()
        }
        // Unknown name: skip it and its value.
        -1 -> reader.skipName().also {
          // skipName consumes the unknown key and skipValue then discards its value, including any
          // nested object or array. This keeps the reader aligned on the next key.
          reader.skipValue()
        }
      }
    }
    // Reached only after hasNext reports no more keys, so this consumes the closing brace and
    // leaves the reader just past the object.
    reader.endObject()
    // All 32 bits of mask0 cleared gives 0, and mask1 with only bit 0 cleared is 0xFFFFFFFE, which
    // is -2. For example, if only cardsMyAccount (bit 3) were absent, mask0 would be 8 and the
    // default-arguments path below would run.
    if (mask0 == 0 && mask1 == -2) {
      // Every key was read on this path, so every local is non-null and each cast succeeds. This
      // path uses no reflection.
      return Configurations.Products.Templates(
          cardsAddOnPickerTemplateA as String,
          cardsAddonPickerWithDowngradeTemplateA as String,
          cardsAddOnReadOnlyPickerTemplateA as String,
          cardsMyAccount as String,
          cardsMyAccountRSN as String,
          cardsPaywall as String,
          cardsPlanPicker as String,
          cardsPlanPickerTemplateA as String,
          cardsPlanUpsellPickerTemplateA as String,
          cardsMyAccountNonIap as String,
          fixBillingPage as String,
          immersiveOffer as String,
          nonRecurringInterstitial as Configurations.Products.TemplatedByScreenSize,
          viewingPin as Configurations.Products.TemplatedByScreenSize,
          concurrencyError as Configurations.Products.TemplatedByScreenSize,
          paywall as String,
          roadblock as String,
          roadblockOffer as String,
          templatedImmersive as Configurations.Products.TemplatedByScreenSize,
          templatedImmersiveFallback as Configurations.Products.TemplatedByScreenSize,
          templatedImmersiveNonIap as Configurations.Products.TemplatedByScreenSize,
          templatedImmersiveNonIapFallback as Configurations.Products.TemplatedByScreenSize,
          templatedImmersiveNonIapPartialAccount as Configurations.Products.TemplatedByScreenSize,
          templatedImmersiveNonIapPartialAccountFallback as Configurations.Products.TemplatedByScreenSize,
          templatedImmersiveOffer as Configurations.Products.TemplatedByScreenSize,
          templatedImmersiveFallbackWithLabelKey as Configurations.Products.TemplatedByScreenSize,
          templatedImmersiveForSamsung as Configurations.Products.TemplatedByScreenSize,
          templatedImmersiveForSamsungFallback as Configurations.Products.TemplatedByScreenSize,
          templatedPortabilityImmersive as Configurations.Products.TemplatedByScreenSize,
          templatedPortabilityImmersiveFallback as Configurations.Products.TemplatedByScreenSize,
          templatedPortabilityImmersivePartialAccount as Configurations.Products.TemplatedByScreenSize,
          templatedPortabilityImmersivePartialAccountFallback as Configurations.Products.TemplatedByScreenSize,
          privacyAgreementNotice as Configurations.Products.TemplatedByScreenSize
      )
    } else {
      // Some properties are missing: use the synthetic constructor that applies their defaults.
      var localConstructor: Constructor<Configurations.Products.Templates>? = this.constructorRef
      // Checks and then stores without a lock. The field's comment describes what happens when two
      // threads make the first call at once.
      if (localConstructor == null) {
        // The parameter types list the constructor's 33 parameters in order, then one Int mask per
        // 32 parameters (two here), then the DefaultConstructorMarker class. This is the shape of
        // the synthetic constructor Kotlin generates for default arguments. Changing a property's
        // type or order in Templates needs the same change here, or getDeclaredConstructor throws
        // NoSuchMethodException.
        localConstructor = Configurations.Products.Templates::class.java.getDeclaredConstructor(
          String::class.java,
          String::class.java,
          String::class.java,
          String::class.java,
          String::class.java,
          String::class.java,
          String::class.java,
          String::class.java,
          String::class.java,
          String::class.java,
          String::class.java,
          String::class.java,
          Configurations.Products.TemplatedByScreenSize::class.java,
          Configurations.Products.TemplatedByScreenSize::class.java,
          Configurations.Products.TemplatedByScreenSize::class.java,
          String::class.java,
          String::class.java,
          String::class.java,
          Configurations.Products.TemplatedByScreenSize::class.java,
          Configurations.Products.TemplatedByScreenSize::class.java,
          Configurations.Products.TemplatedByScreenSize::class.java,
          Configurations.Products.TemplatedByScreenSize::class.java,
          Configurations.Products.TemplatedByScreenSize::class.java,
          Configurations.Products.TemplatedByScreenSize::class.java,
          Configurations.Products.TemplatedByScreenSize::class.java,
          Configurations.Products.TemplatedByScreenSize::class.java,
          Configurations.Products.TemplatedByScreenSize::class.java,
          Configurations.Products.TemplatedByScreenSize::class.java,
          Configurations.Products.TemplatedByScreenSize::class.java,
          Configurations.Products.TemplatedByScreenSize::class.java,
          Configurations.Products.TemplatedByScreenSize::class.java,
          Configurations.Products.TemplatedByScreenSize::class.java,
          Configurations.Products.TemplatedByScreenSize::class.java,
          Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        // Stored only after a successful lookup, so a failed lookup is tried again on the next
        // call.
        this.constructorRef = localConstructor
      }
      // Arguments follow the order of the lookup. Absent keys pass null in their slots and have
      // their bits still set in mask0 or mask1, which tells the constructor to use the declared
      // default for those parameters. For example, with only privacyAgreementNotice missing, mask0
      // is 0 and mask1 stays -1, so bit 0 of mask1 selects that parameter's default. The final
      // null fills the marker parameter. Reflection wraps any exception thrown by the constructor
      // in InvocationTargetException.
      return localConstructor.newInstance(
        cardsAddOnPickerTemplateA, cardsAddonPickerWithDowngradeTemplateA,
        cardsAddOnReadOnlyPickerTemplateA, cardsMyAccount, cardsMyAccountRSN, cardsPaywall,
        cardsPlanPicker, cardsPlanPickerTemplateA, cardsPlanUpsellPickerTemplateA,
        cardsMyAccountNonIap, fixBillingPage, immersiveOffer, nonRecurringInterstitial, viewingPin,
        concurrencyError, paywall, roadblock, roadblockOffer, templatedImmersive,
        templatedImmersiveFallback, templatedImmersiveNonIap, templatedImmersiveNonIapFallback,
        templatedImmersiveNonIapPartialAccount, templatedImmersiveNonIapPartialAccountFallback,
        templatedImmersiveOffer, templatedImmersiveFallbackWithLabelKey,
        templatedImmersiveForSamsung, templatedImmersiveForSamsungFallback,
        templatedPortabilityImmersive, templatedPortabilityImmersiveFallback,
        templatedPortabilityImmersivePartialAccount,
        templatedPortabilityImmersivePartialAccountFallback, privacyAgreementNotice,
        mask0, mask1, null)
    }
  }

  /**
   * Writes value_ as one JSON object holding all 33 keys, in the same order as the options table.
   * No key is left out because it equals a default, so output read back by fromJson always takes
   * the direct-constructor path.
   */
  override fun toJson(writer: JsonWriter, value_: Configurations.Products.Templates?) {
    // This adapter does not accept null. Callers that need to write null must use a nullSafe()
    // wrapper, as the message says.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Each name call below is followed by exactly one value write. Writing two names in a row
    // would make the writer throw.
    writer.beginObject()
    writer.name("cardsAddOnPickerTemplateA")
    stringAdapter.toJson(writer, value_.cardsAddOnPickerTemplateA)
    writer.name("cardsAddonPickerWithDowngradeTemplateA")
    stringAdapter.toJson(writer, value_.cardsAddonPickerWithDowngradeTemplateA)
    writer.name("cardsAddOnReadOnlyPickerTemplateA")
    stringAdapter.toJson(writer, value_.cardsAddOnReadOnlyPickerTemplateA)
    writer.name("cardsMyAccount")
    stringAdapter.toJson(writer, value_.cardsMyAccount)
    writer.name("cardsMyAccountRSN")
    stringAdapter.toJson(writer, value_.cardsMyAccountRSN)
    writer.name("cardsPaywall")
    stringAdapter.toJson(writer, value_.cardsPaywall)
    writer.name("cardsPlanPicker")
    stringAdapter.toJson(writer, value_.cardsPlanPicker)
    writer.name("cardsPlanPickerTemplateA")
    stringAdapter.toJson(writer, value_.cardsPlanPickerTemplateA)
    writer.name("cardsPlanUpsellPickerTemplateA")
    stringAdapter.toJson(writer, value_.cardsPlanUpsellPickerTemplateA)
    writer.name("cardsMyAccountNonIap")
    stringAdapter.toJson(writer, value_.cardsMyAccountNonIap)
    writer.name("fixBillingPage")
    stringAdapter.toJson(writer, value_.fixBillingPage)
    writer.name("immersiveOffer")
    stringAdapter.toJson(writer, value_.immersiveOffer)
    // Nested objects are written by the TemplatedByScreenSize adapter, which supplies the value
    // for the name just written.
    writer.name("nonRecurringInterstitial")
    templatedByScreenSizeAdapter.toJson(writer, value_.nonRecurringInterstitial)
    writer.name("viewingPin")
    templatedByScreenSizeAdapter.toJson(writer, value_.viewingPin)
    writer.name("concurrencyError")
    templatedByScreenSizeAdapter.toJson(writer, value_.concurrencyError)
    writer.name("paywall")
    stringAdapter.toJson(writer, value_.paywall)
    writer.name("roadblock")
    stringAdapter.toJson(writer, value_.roadblock)
    writer.name("roadblockOffer")
    stringAdapter.toJson(writer, value_.roadblockOffer)
    writer.name("templatedImmersive")
    templatedByScreenSizeAdapter.toJson(writer, value_.templatedImmersive)
    writer.name("templatedImmersiveFallback")
    templatedByScreenSizeAdapter.toJson(writer, value_.templatedImmersiveFallback)
    writer.name("templatedImmersiveNonIap")
    templatedByScreenSizeAdapter.toJson(writer, value_.templatedImmersiveNonIap)
    writer.name("templatedImmersiveNonIapFallback")
    templatedByScreenSizeAdapter.toJson(writer, value_.templatedImmersiveNonIapFallback)
    writer.name("templatedImmersiveNonIapPartialAccount")
    templatedByScreenSizeAdapter.toJson(writer, value_.templatedImmersiveNonIapPartialAccount)
    writer.name("templatedImmersiveNonIapPartialAccountFallback")
    templatedByScreenSizeAdapter.toJson(writer,
        value_.templatedImmersiveNonIapPartialAccountFallback)
    writer.name("templatedImmersiveOffer")
    templatedByScreenSizeAdapter.toJson(writer, value_.templatedImmersiveOffer)
    writer.name("templatedImmersiveFallbackWithLabelKey")
    templatedByScreenSizeAdapter.toJson(writer, value_.templatedImmersiveFallbackWithLabelKey)
    writer.name("templatedImmersiveForSamsung")
    templatedByScreenSizeAdapter.toJson(writer, value_.templatedImmersiveForSamsung)
    writer.name("templatedImmersiveForSamsungFallback")
    templatedByScreenSizeAdapter.toJson(writer, value_.templatedImmersiveForSamsungFallback)
    writer.name("templatedPortabilityImmersive")
    templatedByScreenSizeAdapter.toJson(writer, value_.templatedPortabilityImmersive)
    writer.name("templatedPortabilityImmersiveFallback")
    templatedByScreenSizeAdapter.toJson(writer, value_.templatedPortabilityImmersiveFallback)
    writer.name("templatedPortabilityImmersivePartialAccount")
    templatedByScreenSizeAdapter.toJson(writer, value_.templatedPortabilityImmersivePartialAccount)
    writer.name("templatedPortabilityImmersivePartialAccountFallback")
    templatedByScreenSizeAdapter.toJson(writer,
        value_.templatedPortabilityImmersivePartialAccountFallback)
    writer.name("privacyAgreementNotice")
    templatedByScreenSizeAdapter.toJson(writer, value_.privacyAgreementNotice)
    // Closes the object opened at the start of toJson. The writer needs this pairing before the
    // enclosing document is complete.
    writer.endObject()
  }

  /**
   * The 55 passed to buildString is the initial capacity and equals the result's length:
   * "GeneratedJsonAdapter(" has 21 characters, the type name 33 and the closing parenthesis 1.
   */
  override fun toString(): String = buildString(55) {
      append("GeneratedJsonAdapter(").append("Configurations.Products.Templates").append(')') }
}
