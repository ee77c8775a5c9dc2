/*
 * Holds one collection entry of the browse payload as an immutable value that Moshi decodes from
 * JSON and encodes back. The annotated constructor parameters fix each JSON key. It implements
 * Identifiable and Displayable, and atomId and type are the members it overrides from them.
 */
package com.dortano.backend.browse.dto

import com.dortano.core.moshi.adapters.InstantEpochSeconds
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.Instant
import model.Displayable
import model.Identifiable

/**
 * With generateAdapter = true, Moshi builds the adapter from the constructor, so the JSON key "id"
 * feeds atomId. The only non-nullable parameters, atomId, type and images, must be present and
 * non-null or decoding throws. Every other key may be absent or null.
 */
@JsonClass(generateAdapter = true)
public data class CollectionDto(
    @param:Json(name = "id") public override val atomId: String,
    @param:Json(name = "type") public override val type: String,
    @param:Json(name = "title") public val title: String?,
    @param:Json(name = "linkId") public val linkId: String?,
    @param:Json(name = "itemsCount") public val itemsCount: Int?,
    @param:Json(name = "slug") public val slug: String?,
    @param:Json(name = "catalogueType") public val catalogueType: String?,
    @param:Json(name = "sectionNavigation") public val sectionNavigation: String?,
    @param:Json(name = "description") public val description: String?,
    @param:Json(name = "tiles") public val tiles: List<String>?,
    @param:Json(name = "maxItems") public val maxItems: Int?,
    @param:Json(name = "image") public val image: ImageDto?,
    @param:Json(name = "images") public val images: List<ImageDto>,
    @param:Json(name = "imageTemplate") public val imageTemplate: ImageTemplateDto?,
    @param:Json(name = "privacyRestrictions") public val privacyRestrictions: List<String>?,
    @param:Json(name = "contentSegments") public val contentSegments: List<String>?,
    @param:Json(name = "campaigns") public val campaigns: List<SponsorDto>?,
    @param:Json(name = "orientation") public val orientation: String?,
    @param:Json(name = "tagline") public val tagline: String?,
    @param:Json(name = "liveInfo") public val liveInfo: LiveInfoDto?,
    @param:Json(name = "shortDescription") public val shortDescription: String?,
    @param:Json(name = "scheduleInfo") public val scheduleInfo: ScheduleInfoDto?,
    @param:Json(name = "badging") public val badging: BadgingDto?,
    @param:Json(name = "assetCampaign") public val assetCampaign: AssetSponsorDto?,
    @param:Json(name = "trailers") public val trailers: List<ShortFormDto>?,
    @param:Json(name = "state") public val state: String?,
    @param:Json(name = "lastItemAddedTs") @InstantEpochSeconds public val lastItemAddedTs: Instant?,
) : Identifiable,
    Displayable
