/*
 * Describes one group or rail entry as delivered in JSON, with each property read from the key of
 * the same name by Moshi. It is an Identifiable, a Section and an Asset at once. It can nest
 * further Assets in items and asset, and ChannelItem entries in liveItems. id, type and images
 * have no default and are non-null, so Moshi's adapter for it rejects input that lacks them.
 * liveItems falls back to an empty list when its key is missing. createdDate carries a
 * LocalDateEpochMillis qualifier, so Moshi resolves it with the adapter registered for that
 * qualifier rather than a plain LocalDate one.
 */
package com.galratec.core.unique

import model.Asset
import model.ContentType
import model.Identifiable
import model.Section
import com.galratec.core.unique.channels.ChannelItem
import com.dortano.core.moshi.adapters.LocalDateEpochMillis
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.LocalDate

/**
 * Asks Moshi for a dedicated adapter for this class, built the same way as
 * HypermediaLinkJsonAdapter and ImageJsonAdapter, rather than reading the class reflectively.
 */
@JsonClass(generateAdapter = true)
data class GroupLink(
    @Json(name = "id")
    override val id: String,
    @Json(name = "type")
    override val type: ContentType,
    @Json(name = "title")
    val title: String?,
    @Json(name = "slug")
    override val slug: String?,
    @Json(name = "image")
    val image: Image?,
    @Json(name = "catalogueType")
    val catalogueType: String?,
    @Json(name = "colorDominant")
    val colorDominant: String?,
    @Json(name = "colorSecondary")
    val colorSecondary: String?,
    @Json(name = "colorUnfocus")
    val colorUnfocus: String?,
    @LocalDateEpochMillis
    @Json(name = "createdDate")
    val createdDate: LocalDate?,
    @Json(name = "collectionId")
    val collectionId: String?,
    @Json(name = "description")
    val description: String?,
    @Json(name = "images")
    val images: List<Image>,
    @Json(name = "sectionNavigation")
    override val sectionNavigation: String?,
    @Json(name = "linkId")
    val linkId: String?,
    @Json(name = "linkInfo")
    val linkInfo: LinkInfo?,
    @Json(name = "linkIdRank")
    val linkIdRank: Int?,
    @Json(name = "renderHint")
    val renderHint: RenderHint?,
    @Json(name = "contentSegments")
    val contentSegments: List<String>?,
    @Json(name = "maxItems")
    val maxItems: Int?,
    @Json(name = "orientation")
    val orientation: String?,
    @Json(name = "uri")
    val uri: String?,
    @Json(name = "externalUrl")
    val externalUrl: String?,
    @Json(name = "tagline")
    val tagline: String?,
    @Json(name = "tileImageUrl")
    val tileImageUrl: String?,
    @Json(name = "pinned")
    val pinned: Boolean?,
    @Json(name = "links")
    override val links: SectionsLinks?,
    @Json(name = "contentExperienceFeatures")
    val contentExperienceFeatures: List<String>?,
    @Json(name = "items")
    val items: List<Asset>?,
    @Json(name = "asset")
    val asset: Asset?,
    @Json(name = "personalisedGenreId")
    val personalisedGenreId: PersonalisedGenreId?,
    @Json(name = "liveItems")
    val liveItems: List<ChannelItem> = emptyList()
) : Identifiable, Section, Asset
