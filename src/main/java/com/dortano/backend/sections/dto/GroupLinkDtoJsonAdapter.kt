/*
 * Converts GroupLinkDto to and from JSON with Moshi. Each property is handled by an adapter that
 * is fetched once from the Moshi instance when this adapter is built. fromJson matches each JSON
 * name against a fixed options table, keeps the values in local variables, then builds the object.
 * id, type and images must be present and non-null, and liveItems must be non-null when present. A
 * bit mask records whether liveItems and contentExperienceFeatures were read, which chooses
 * between the plain constructor and a defaulting constructor that is found by reflection and
 * cached. toJson writes every property in the same order as the options table.
 */
package com.dortano.backend.sections.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import content.AssetDto
import content.LinkType
import java.lang.reflect.Constructor
import java.time.Instant
import moshiutil.Util
import moshiutil.Util.missingProperty
import moshiutil.Util.unexpectedNull

/**
 * The Moshi instance must supply an adapter for every nested type. Those lookups run in the
 * property initialisers, so an unsupported type fails when this adapter is constructed rather than
 * during parsing.
 */
public class GroupLinkDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GroupLinkDto>() {
  /**
   * selectName returns a name's position in this list, and the when branches in fromJson match on
   * that position. Inserting or reordering a name shifts every later branch; for example,
   * "liveItems" is index 30 and "contentExperienceFeatures" is 31.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "type", "title", "slug",
      "image", "catalogueType", "colorDominant", "colorSecondary", "colorUnfocus", "createdDate",
      "collectionId", "description", "images", "sectionNavigation", "linkId", "linkInfo",
      "linkIdRank", "renderHint", "contentSegments", "maxItems", "orientation", "uri", "externalUrl",
      "tagline", "tileImageUrl", "pinned", "links", "items", "asset", "personalisedGenreId",
      "liveItems", "contentExperienceFeatures")

  /**
   * Used only for id, which is non-null, so fromJson turns a JSON null read through it into an
   * error.
   */
  private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  private val typeAdapter: JsonAdapter<LinkType> = moshi.adapter(LinkType::class.java, emptySet(),
      "type")

  /**
   * Shared by every nullable String property, such as slug, the three colors, uri, externalUrl and
   * tagline.
   */
  private val titleAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "title")

  private val imageAdapter: JsonAdapter<ImageDto?> = moshi.adapter(ImageDto::class.java, emptySet(),
      "image")

  /**
   * The InstantAnnotation qualifier makes Moshi pick the Instant adapter registered under that
   * qualifier, not a plain Instant adapter.
   */
  private val createdDateAdapter: JsonAdapter<Instant?> = moshi.adapter(Instant::class.java,
      setOf(InstantAnnotation()), "createdDate")

  private val imagesAdapter: JsonAdapter<List<ImageDto>> = moshi.adapter(Types.newParameterizedType(List::class.java,
      ImageDto::class.java), emptySet(), "images")

  private val linkInfoAdapter: JsonAdapter<LinkInfoDto?> = moshi.adapter(LinkInfoDto::class.java,
      emptySet(), "linkInfo")

  /**
   * Uses the boxed Integer type so that null can be returned. Both linkIdRank and maxItems share
   * it.
   */
  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "linkIdRank")

  private val renderHintAdapter: JsonAdapter<RenderHintDto?> =
      moshi.adapter(RenderHintDto::class.java, emptySet(), "renderHint")

  /**
   * Shared by contentSegments and contentExperienceFeatures.
   */
  private val stringListAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "contentSegments")

  private val pinnedAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "pinned")

  private val linksAdapter: JsonAdapter<SectionsLinksDto?> =
      moshi.adapter(SectionsLinksDto::class.java, emptySet(), "links")

  private val itemsAdapter: JsonAdapter<List<AssetDto>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, AssetDto::class.java), emptySet(),
      "items")

  private val assetAdapter: JsonAdapter<AssetDto?> = moshi.adapter(AssetDto::class.java, emptySet(),
      "asset")

  private val personalisedGenreIdAdapter: JsonAdapter<PersonalisedGenreIdDto?> =
      moshi.adapter(PersonalisedGenreIdDto::class.java, emptySet(), "personalisedGenreId")

  /**
   * The target type is non-null, and fromJson rejects a JSON null for liveItems.
   */
  private val liveItemsAdapter: JsonAdapter<List<ChannelDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ChannelDto::class.java),
      emptySet(), "liveItems")

  /**
   * Holds the defaulting constructor once it has been looked up. Concurrent first calls may each
   * look it up, and each stores an equal Constructor.
   */
  @Volatile
  private var constructorRef: Constructor<GroupLinkDto>? = null

  /**
   * The initial capacity of 34 is the exact length of the resulting text: 21 characters, plus 12
   * for the class name, plus 1 for the closing parenthesis.
   */
  public override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("GroupLinkDto").append(')')
  }

  public override fun fromJson(reader: JsonReader): GroupLinkDto {
    // Every local starts as null, so at construction time a key that never appeared can be told
    // apart only through the mask or the missingProperty checks.
    var id: String? = null
    var type: LinkType? = null
    var title: String? = null
    var slug: String? = null
    var image: ImageDto? = null
    var catalogueType: String? = null
    var colorDominant: String? = null
    var colorSecondary: String? = null
    var colorUnfocus: String? = null
    var createdDate: Instant? = null
    var collectionId: String? = null
    var description: String? = null
    var images: List<ImageDto>? = null
    var sectionNavigation: String? = null
    var linkId: String? = null
    var linkInfo: LinkInfoDto? = null
    var linkIdRank: Int? = null
    var renderHint: RenderHintDto? = null
    var contentSegments: List<String>? = null
    var maxItems: Int? = null
    var orientation: String? = null
    var uri: String? = null
    var externalUrl: String? = null
    var tagline: String? = null
    var tileImageUrl: String? = null
    var pinned: Boolean? = null
    var links: SectionsLinksDto? = null
    var items: List<AssetDto>? = null
    var asset: AssetDto? = null
    var personalisedGenreId: PersonalisedGenreIdDto? = null
    var liveItems: List<ChannelDto>? = null
    var contentExperienceFeatures: List<String>? = null
    // All 32 bits start set. A set bit n means constructor parameter n takes its default, and only
    // bits 30 and 31 are ever cleared here.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A key present with a JSON null raises unexpectedNull here. A key that is absent
        // altogether is reported later through missingProperty.
        0 -> id = idAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id", reader)
        1 -> type = typeAdapter.fromJson(reader) ?: throw unexpectedNull("type", "type", reader)
        2 -> title = titleAdapter.fromJson(reader)
        3 -> slug = titleAdapter.fromJson(reader)
        4 -> image = imageAdapter.fromJson(reader)
        5 -> catalogueType = titleAdapter.fromJson(reader)
        6 -> colorDominant = titleAdapter.fromJson(reader)
        7 -> colorSecondary = titleAdapter.fromJson(reader)
        8 -> colorUnfocus = titleAdapter.fromJson(reader)
        9 -> createdDate = createdDateAdapter.fromJson(reader)
        10 -> collectionId = titleAdapter.fromJson(reader)
        11 -> description = titleAdapter.fromJson(reader)
        // images is required: a null here fails at once, and absence fails at construction.
        12 -> images = imagesAdapter.fromJson(reader) ?: throw unexpectedNull("images", "images",
            reader)

        13 -> sectionNavigation = titleAdapter.fromJson(reader)
        14 -> linkId = titleAdapter.fromJson(reader)
        15 -> linkInfo = linkInfoAdapter.fromJson(reader)
        16 -> linkIdRank = integerAdapter.fromJson(reader)
        17 -> renderHint = renderHintAdapter.fromJson(reader)
        18 -> contentSegments = stringListAdapter.fromJson(reader)
        19 -> maxItems = integerAdapter.fromJson(reader)
        20 -> orientation = titleAdapter.fromJson(reader)
        21 -> uri = titleAdapter.fromJson(reader)
        22 -> externalUrl = titleAdapter.fromJson(reader)
        23 -> tagline = titleAdapter.fromJson(reader)
        24 -> tileImageUrl = titleAdapter.fromJson(reader)
        25 -> pinned = pinnedAdapter.fromJson(reader)
        26 -> links = linksAdapter.fromJson(reader)
        27 -> items = itemsAdapter.fromJson(reader)
        28 -> asset = assetAdapter.fromJson(reader)
        29 -> personalisedGenreId = personalisedGenreIdAdapter.fromJson(reader)
        30 -> {
          // Reading liveItems clears bit 30, so the supplied list replaces the constructor
          // default.
          liveItems = liveItemsAdapter.fromJson(reader) ?: throw unexpectedNull("liveItems",
              "liveItems", reader)
          // $mask = $mask and 0xbfffffff
          mask0 = mask0 and -1073741825
        }
        31 -> {
          // The bit is cleared even when the value is JSON null. An explicit null therefore
          // overrides the default with null instead of leaving the default in place.
          contentExperienceFeatures = stringListAdapter.fromJson(reader)
          // $mask = $mask and 0x7fffffff
          mask0 = mask0 and 2147483647
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the whole value, including any nested object or array, so the next
          // hasNext call starts at the following name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Both defaulted parameters were read, so the primary constructor can be called directly.
    if (mask0 == 0x3fffffff) {
      // Taken only when both defaulted keys were read: -1 and 0xbfffffff and 0x7fffffff gives
      // 0x3fffffff. If either key is missing, its bit stays set and the reflective path runs
      // instead. The liveItems cast cannot fail here, because a null value would already have
      // thrown.
      return GroupLinkDto(
        id = id ?: throw missingProperty("id", "id", reader),
        type = type ?: throw missingProperty("type", "type", reader),
        title = title,
        slug = slug,
        image = image,
        catalogueType = catalogueType,
        colorDominant = colorDominant,
        colorSecondary = colorSecondary,
        colorUnfocus = colorUnfocus,
        createdDate = createdDate,
        collectionId = collectionId,
        description = description,
        images = images ?: throw missingProperty("images", "images", reader),
        sectionNavigation = sectionNavigation,
        linkId = linkId,
        linkInfo = linkInfo,
        linkIdRank = linkIdRank,
        renderHint = renderHint,
        contentSegments = contentSegments,
        maxItems = maxItems,
        orientation = orientation,
        uri = uri,
        externalUrl = externalUrl,
        tagline = tagline,
        tileImageUrl = tileImageUrl,
        pinned = pinned,
        links = links,
        items = items,
        asset = asset,
        personalisedGenreId = personalisedGenreId,
        liveItems = liveItems as List<ChannelDto>,
        contentExperienceFeatures = contentExperienceFeatures
      )
    } else {
      // The synthetic constructor fills in defaults for the parameters flagged in the mask.
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?: GroupLinkDto::class.java.getDeclaredConstructor(
          String::class.java, LinkType::class.java, String::class.java, String::class.java,
          ImageDto::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, Instant::class.java, String::class.java, String::class.java,
          List::class.java, String::class.java, String::class.java, LinkInfoDto::class.java,
          Int::class.javaObjectType, RenderHintDto::class.java, List::class.java,
          Int::class.javaObjectType, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, Boolean::class.javaObjectType,
          SectionsLinksDto::class.java, List::class.java, AssetDto::class.java,
          PersonalisedGenreIdDto::class.java, List::class.java, List::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The parameter types looked up above must match GroupLinkDto's constructor order, followed
      // by the Int mask and the marker. mask0 is passed so that parameters 30 and 31 whose bits
      // are still set get their defaults, and null fills the marker slot. Any exception thrown
      // inside the constructor arrives wrapped by reflection.
      return localConstructor.newInstance(
          id ?: throw missingProperty("id", "id", reader),
          type ?: throw missingProperty("type", "type", reader),
          title,
          slug,
          image,
          catalogueType,
          colorDominant,
          colorSecondary,
          colorUnfocus,
          createdDate,
          collectionId,
          description,
          images ?: throw missingProperty("images", "images", reader),
          sectionNavigation,
          linkId,
          linkInfo,
          linkIdRank,
          renderHint,
          contentSegments,
          maxItems,
          orientation,
          uri,
          externalUrl,
          tagline,
          tileImageUrl,
          pinned,
          links,
          items,
          asset,
          personalisedGenreId,
          liveItems,
          contentExperienceFeatures,
          mask0,
          null
      )
    }
  }

  /**
   * Writes all 32 names in options order. Null properties go to their adapters, which emit a JSON
   * null; whether that name is kept depends on the writer's serializeNulls setting.
   */
  public override fun toJson(writer: JsonWriter, value_: GroupLinkDto?) {
    if (value_ == null) {
      // This adapter does not accept a null root value. Callers must wrap it with nullSafe to
      // write one.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    // id and type are non-null on the object, so their adapters always receive a value.
    idAdapter.toJson(writer, value_.id)
    writer.name("type")
    typeAdapter.toJson(writer, value_.type)
    writer.name("title")
    titleAdapter.toJson(writer, value_.title)
    writer.name("slug")
    titleAdapter.toJson(writer, value_.slug)
    writer.name("image")
    imageAdapter.toJson(writer, value_.image)
    writer.name("catalogueType")
    titleAdapter.toJson(writer, value_.catalogueType)
    writer.name("colorDominant")
    titleAdapter.toJson(writer, value_.colorDominant)
    writer.name("colorSecondary")
    titleAdapter.toJson(writer, value_.colorSecondary)
    writer.name("colorUnfocus")
    titleAdapter.toJson(writer, value_.colorUnfocus)
    writer.name("createdDate")
    createdDateAdapter.toJson(writer, value_.createdDate)
    writer.name("collectionId")
    titleAdapter.toJson(writer, value_.collectionId)
    writer.name("description")
    titleAdapter.toJson(writer, value_.description)
    writer.name("images")
    imagesAdapter.toJson(writer, value_.images)
    writer.name("sectionNavigation")
    titleAdapter.toJson(writer, value_.sectionNavigation)
    writer.name("linkId")
    titleAdapter.toJson(writer, value_.linkId)
    writer.name("linkInfo")
    linkInfoAdapter.toJson(writer, value_.linkInfo)
    writer.name("linkIdRank")
    integerAdapter.toJson(writer, value_.linkIdRank)
    writer.name("renderHint")
    renderHintAdapter.toJson(writer, value_.renderHint)
    writer.name("contentSegments")
    stringListAdapter.toJson(writer, value_.contentSegments)
    writer.name("maxItems")
    integerAdapter.toJson(writer, value_.maxItems)
    writer.name("orientation")
    titleAdapter.toJson(writer, value_.orientation)
    writer.name("uri")
    titleAdapter.toJson(writer, value_.uri)
    writer.name("externalUrl")
    titleAdapter.toJson(writer, value_.externalUrl)
    writer.name("tagline")
    titleAdapter.toJson(writer, value_.tagline)
    writer.name("tileImageUrl")
    titleAdapter.toJson(writer, value_.tileImageUrl)
    writer.name("pinned")
    pinnedAdapter.toJson(writer, value_.pinned)
    writer.name("links")
    linksAdapter.toJson(writer, value_.links)
    writer.name("items")
    itemsAdapter.toJson(writer, value_.items)
    writer.name("asset")
    assetAdapter.toJson(writer, value_.asset)
    writer.name("personalisedGenreId")
    personalisedGenreIdAdapter.toJson(writer, value_.personalisedGenreId)
    writer.name("liveItems")
    // liveItems is always written, even when it holds the constructor's default, because the
    // object cannot show whether it was read or defaulted.
    liveItemsAdapter.toJson(writer, value_.liveItems)
    writer.name("contentExperienceFeatures")
    // Shares stringListAdapter with contentSegments, so both lists are written with the same
    // String list adapter.
    stringListAdapter.toJson(writer, value_.contentExperienceFeatures)
    writer.endObject()
  }
}
