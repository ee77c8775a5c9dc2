/*
 * Converts EpgDto to and from a JSON object with Moshi. When the adapter is built, it resolves one
 * delegate adapter per field type from the given Moshi instance. fromJson matches each key against
 * a fixed Options list and stores the decoded value in a local variable, skipping keys it does not
 * know. After the object closes, it checks that the required id, type and images were seen and
 * builds the DTO. toJson writes every field back in the same order as the Options list.
 */
package com.dortano.backend.browse.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * The constructor resolves every delegate adapter eagerly, so if Moshi cannot build one, for
 * example for ChannelDto or AgeRatingDto, construction fails before any JSON is read.
 */
public class EpgDtoJsonAdapter(moshi: Moshi) : JsonAdapter<EpgDto>() {

    /**
     * The position of each name here is the number selectName returns, and the when in fromJson
     * relies on it; "genreList" sits at index 7 and lands in branch 7. Inserting or reordering a
     * name without renumbering the branches sends values to the wrong fields. Pre-encoding the
     * names lets the reader match keys without building a String for each one.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "type",
        "boundId",
        "unboundId",
        "title",
        "slug",
        "classification",
        "genreList",
        "sectionNavigation",
        "images",
        "ottCertificate",
        "synopsisShort",
        "synopsisLong",
        "channel",
        "duration",
        "formats",
        "programmeUuid",
        "seriesUuid",
        "contentSegments",
        "advisory",
        "badging",
        "serviceKey",
        "episodeNumber",
        "seasonNumber",
        "displayStartTime",
        "channelType",
        "ageRating",
        "liveDetails"
    )

    /**
     * This adapter and nullableStringAdapter both request plain String with no qualifiers. The
     * difference is only in the declared Kotlin type, and the non-null rule for id and type is
     * enforced by the throw in fromJson.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(), "atomId"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(), "boundId"
    )

    private val genreListAdapter: JsonAdapter<List<GenreListDto>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, GenreListDto::class.java),
        emptySet(), "genreList"
    )

    private val imagesAdapter: JsonAdapter<List<ImageDto>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, ImageDto::class.java),
        emptySet(), "images"
    )

    private val channelAdapter: JsonAdapter<ChannelDto> = moshi.adapter(
        ChannelDto::class.java,
        emptySet(),
        "channel"
    )

    private val durationAdapter: JsonAdapter<DurationDto> = moshi.adapter(
        DurationDto::class.java,
        emptySet(),
        "duration"
    )

    private val formatsAdapter: JsonAdapter<FormatsDto> = moshi.adapter(
        FormatsDto::class.java,
        emptySet(),
        "formats"
    )

    private val contentSegmentsAdapter: JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            String::class.java
        ),
        emptySet(),
        "contentSegments"
    )

    private val advisoryAdapter: JsonAdapter<List<AdvisoryDto>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            AdvisoryDto::class.java
        ),
        emptySet(),
        "advisory"
    )

    private val badgingAdapter: JsonAdapter<BadgingDto> = moshi.adapter(
        BadgingDto::class.java,
        emptySet(),
        "badging"
    )

    /**
     * javaObjectType asks for the boxed Integer adapter, which Moshi makes null-safe, so a JSON
     * null for episodeNumber or seasonNumber decodes to null instead of failing as the primitive
     * int adapter would.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "episodeNumber"
    )

    /**
     * Like nullableIntAdapter, this uses the boxed Long so that a JSON null for displayStartTime
     * becomes null.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(
        Long::class.javaObjectType,
        emptySet(),
        "displayStartTime"
    )

    private val ageRatingAdapter: JsonAdapter<AgeRatingDto> = moshi.adapter(
        AgeRatingDto::class.java,
        emptySet(),
        "ageRating"
    )

    private val liveDetailsAdapter: JsonAdapter<LiveDetailsDto> = moshi.adapter(
        LiveDetailsDto::class.java,
        emptySet(),
        "liveDetails"
    )

    /**
     * Every field starts as null, so for optional fields an absent key and an explicit null give
     * the same result. If a key appears twice, the later value overwrites the earlier one.
     * Required fields fail in two ways: an explicit null throws while reading, and an absent key
     * throws when the DTO is built.
     */
    override fun fromJson(reader: JsonReader): EpgDto {
        var atomId: String? = null
        var type: String? = null
        var boundId: String? = null
        var unboundId: String? = null
        var title: String? = null
        var slug: String? = null
        var classification: String? = null
        var genreList: List<GenreListDto>? = null
        var sectionNavigation: String? = null
        var images: List<ImageDto>? = null
        var ottCertificate: String? = null
        var synopsisShort: String? = null
        var synopsisLong: String? = null
        var channel: ChannelDto? = null
        var duration: DurationDto? = null
        var formats: FormatsDto? = null
        var programmeUuid: String? = null
        var seriesUuid: String? = null
        var contentSegments: List<String>? = null
        var advisory: List<AdvisoryDto>? = null
        var badging: BadgingDto? = null
        var serviceKey: String? = null
        var episodeNumber: Int? = null
        var seasonNumber: Int? = null
        var displayStartTime: Long? = null
        var channelType: String? = null
        var ageRating: AgeRatingDto? = null
        var liveDetails: LiveDetailsDto? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null under "id" throws at once, and the message names both the
                // Kotlin property atomId and the JSON key id.
                0 -> atomId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "atomId",
                    "id",
                    reader
                )
                1 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "type",
                    "type",
                    reader
                )
                // Optional strings keep whatever the delegate returns, so a JSON null here also
                // clears a value stored earlier by a duplicate key.
                2 -> boundId = nullableStringAdapter.fromJson(reader)
                3 -> unboundId = nullableStringAdapter.fromJson(reader)
                4 -> title = nullableStringAdapter.fromJson(reader)
                5 -> slug = nullableStringAdapter.fromJson(reader)
                6 -> classification = nullableStringAdapter.fromJson(reader)
                // The result is stored without a null check, so a null from the list delegate
                // leaves genreList null.
                7 -> genreList = genreListAdapter.fromJson(reader)
                8 -> sectionNavigation = nullableStringAdapter.fromJson(reader)
                // images is the only required non-string field. A JSON null throws here, even
                // though an empty array is accepted.
                9 -> images = imagesAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "images",
                    "images",
                    reader
                )
                10 -> ottCertificate = nullableStringAdapter.fromJson(reader)
                11 -> synopsisShort = nullableStringAdapter.fromJson(reader)
                12 -> synopsisLong = nullableStringAdapter.fromJson(reader)
                13 -> channel = channelAdapter.fromJson(reader)
                14 -> duration = durationAdapter.fromJson(reader)
                15 -> formats = formatsAdapter.fromJson(reader)
                16 -> programmeUuid = nullableStringAdapter.fromJson(reader)
                17 -> seriesUuid = nullableStringAdapter.fromJson(reader)
                18 -> contentSegments = contentSegmentsAdapter.fromJson(reader)
                19 -> advisory = advisoryAdapter.fromJson(reader)
                20 -> badging = badgingAdapter.fromJson(reader)
                21 -> serviceKey = nullableStringAdapter.fromJson(reader)
                22 -> episodeNumber = nullableIntAdapter.fromJson(reader)
                23 -> seasonNumber = nullableIntAdapter.fromJson(reader)
                24 -> displayStartTime = nullableLongAdapter.fromJson(reader)
                25 -> channelType = nullableStringAdapter.fromJson(reader)
                26 -> ageRating = ageRatingAdapter.fromJson(reader)
                27 -> liveDetails = liveDetailsAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue consumes the whole value, including nested arrays and objects, so
                    // the loop resumes at the next key. If the reader has failOnUnknown set,
                    // skipName throws instead of skipping.
                    reader.skipValue()
                }
            }
        }
        // endObject must follow the loop so the reader is left after the closing brace for
        // whatever encloses this object.
        reader.endObject()

        // Required keys that were never seen throw missingProperty here. For example,
        // {"id":"a","type":"t"} reads cleanly but fails at images because no "images" key
        // appeared.
        return EpgDto(
            atomId = atomId ?: throw Util.missingProperty("atomId", "id", reader),
            type = type ?: throw Util.missingProperty("type", "type", reader),
            boundId = boundId,
            unboundId = unboundId,
            title = title,
            slug = slug,
            classification = classification,
            genreList = genreList,
            sectionNavigation = sectionNavigation,
            images = images ?: throw Util.missingProperty("images", "images", reader),
            ottCertificate = ottCertificate,
            synopsisShort = synopsisShort,
            synopsisLong = synopsisLong,
            channel = channel,
            duration = duration,
            formats = formats,
            programmeUuid = programmeUuid,
            seriesUuid = seriesUuid,
            contentSegments = contentSegments,
            advisory = advisory,
            badging = badging,
            serviceKey = serviceKey,
            episodeNumber = episodeNumber,
            seasonNumber = seasonNumber,
            displayStartTime = displayStartTime,
            channelType = channelType,
            ageRating = ageRating,
            liveDetails = liveDetails
        )
    }

    /**
     * A null DTO is rejected outright. Callers that need null support must use nullSafe(), which
     * handles the null before this method is reached.
     */
    override fun toJson(writer: JsonWriter, value_: EpgDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Each field is written with its name first, then its value through the same delegate
        // fromJson uses, so a written object can be read back.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.atomId)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("boundId")
        // Null optional values are handed to the writer as nulls, and the writer's serializeNulls
        // setting decides whether those keys appear in the output.
        nullableStringAdapter.toJson(writer, value_.boundId)
        writer.name("unboundId")
        nullableStringAdapter.toJson(writer, value_.unboundId)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("slug")
        nullableStringAdapter.toJson(writer, value_.slug)
        writer.name("classification")
        nullableStringAdapter.toJson(writer, value_.classification)
        writer.name("genreList")
        genreListAdapter.toJson(writer, value_.genreList)
        writer.name("sectionNavigation")
        nullableStringAdapter.toJson(writer, value_.sectionNavigation)
        writer.name("images")
        imagesAdapter.toJson(writer, value_.images)
        writer.name("ottCertificate")
        nullableStringAdapter.toJson(writer, value_.ottCertificate)
        writer.name("synopsisShort")
        nullableStringAdapter.toJson(writer, value_.synopsisShort)
        writer.name("synopsisLong")
        nullableStringAdapter.toJson(writer, value_.synopsisLong)
        writer.name("channel")
        channelAdapter.toJson(writer, value_.channel)
        writer.name("duration")
        durationAdapter.toJson(writer, value_.duration)
        writer.name("formats")
        formatsAdapter.toJson(writer, value_.formats)
        writer.name("programmeUuid")
        nullableStringAdapter.toJson(writer, value_.programmeUuid)
        writer.name("seriesUuid")
        nullableStringAdapter.toJson(writer, value_.seriesUuid)
        writer.name("contentSegments")
        contentSegmentsAdapter.toJson(writer, value_.contentSegments)
        writer.name("advisory")
        advisoryAdapter.toJson(writer, value_.advisory)
        writer.name("badging")
        badgingAdapter.toJson(writer, value_.badging)
        writer.name("serviceKey")
        nullableStringAdapter.toJson(writer, value_.serviceKey)
        writer.name("episodeNumber")
        // The boxed Integer adapter writes a JSON null when episodeNumber is null, rather than
        // failing.
        nullableIntAdapter.toJson(writer, value_.episodeNumber)
        writer.name("seasonNumber")
        nullableIntAdapter.toJson(writer, value_.seasonNumber)
        writer.name("displayStartTime")
        nullableLongAdapter.toJson(writer, value_.displayStartTime)
        writer.name("channelType")
        nullableStringAdapter.toJson(writer, value_.channelType)
        writer.name("ageRating")
        ageRatingAdapter.toJson(writer, value_.ageRating)
        writer.name("liveDetails")
        liveDetailsAdapter.toJson(writer, value_.liveDetails)
        writer.endObject()
    }

    /**
     * The capacity of 28 equals the result's length: 21 characters for "GeneratedJsonAdapter(", 6
     * for "EpgDto" and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(28) {
        append("GeneratedJsonAdapter(").append("EpgDto").append(')')
    }
}
