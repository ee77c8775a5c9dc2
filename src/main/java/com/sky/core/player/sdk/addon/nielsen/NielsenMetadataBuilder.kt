/*
 * Builds the string maps of ad, app, content-name and content metadata. Each private helper
 * derives one field from a MediaItem or AdData and returns null or 0 when data is missing.
 * contentMetadata turns most of those nulls into NA. The builder keeps no state between calls.
 */
package com.sky.core.player.sdk.addon.nielsen

import com.sky.core.player.addon.common.DeviceContext
import com.sky.core.player.addon.common.adbreak.AdBreakType
import com.sky.core.player.addon.common.adbreak.AdData
import com.sky.core.player.addon.common.adbreak.AdInsertionMode
import com.sky.core.player.addon.common.ads.MediaItem
import com.sky.core.player.addon.common.ads.MediaItem.ContentSubType
import com.sky.core.player.addon.common.ads.Programme
import com.sky.core.player.addon.common.ads.VodMetadata
import com.sky.core.player.addon.common.util.format
import com.sky.core.player.sdk.addon.nielsen.MetadataDefault.AdType
import com.sky.core.player.sdk.addon.nielsen.MetadataDefault.ContentType
import com.sky.core.player.sdk.addon.nielsen.MetadataDefault.DynamicAdInsertion
import com.sky.core.player.sdk.addon.nielsen.MetadataDefault.False
import com.sky.core.player.sdk.addon.nielsen.MetadataDefault.Midroll
import com.sky.core.player.sdk.addon.nielsen.MetadataDefault.NotAvailable
import com.sky.core.player.sdk.addon.nielsen.MetadataDefault.Postroll
import com.sky.core.player.sdk.addon.nielsen.MetadataDefault.Preroll
import com.sky.core.player.sdk.addon.nielsen.MetadataDefault.True
import com.sky.core.player.sdk.addon.nielsen.MetadataKey.*
import java.util.Date
import kotlin.math.roundToLong
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.DurationUnit

class NielsenMetadataBuilder(
    private val configuration: NielsenConfiguration,
    private val deviceContext: DeviceContext,
    private val advertistingStrategy: AdInsertionMode
) {
    /**
     * Treats Date.time, in epoch milliseconds, as a Duration and formats it with the yyyyMMdd
     * HH:mm:ss pattern.
     */
    private fun formatDate(date: Date): String? {
        return format(
            date.time.milliseconds,
            MetadataDefault.DateFormat.value)
    }

    /**
     * A missing position, a missing break type or any type other than pre-, mid- or post-roll
     * falls back to the generic ad value.
     */
    private fun adType(adData: AdData): String {
        return ( adData.positionWithinAdBreak?.type?.let { type ->
            when (type) {
                AdBreakType.PreRoll -> Preroll
                AdBreakType.MidRoll -> Midroll
                AdBreakType.PostRoll -> Postroll
                else -> AdType
            }
        } ?: AdType).value
    }

    // Length in seconds, only known for VOD items
    private fun contentLengthSeconds(item: MediaItem): Long {
        // Non-VOD items, and VOD items with no duration, give 0. Milliseconds are rounded to whole
        // seconds: 90500 gives 91.
        return if (item is VodMetadata) {
            item.duration?.let {
                it.milliseconds.toDouble(DurationUnit.SECONDS).roundToLong()
            }
        } else {
            null
        } ?: 0L
    }

    private fun contentName(item: MediaItem): String? {
        // An empty title counts as missing; a title made only of spaces does not.
        return item.title?.ifEmpty { null }
    }

    private fun title(item: MediaItem): String? {
        return (item.seriesMetadata?.episodeTitle ?: contentName(item))
    }

    private fun programmeName(item: MediaItem): String? {
        // This when has no else branch, so a new ContentSubType needs a branch here before the
        // code compiles. FullEpisodePlayer gives null when there is no series name, while
        // ShortForm falls back to the title.
        return when (item.subType) {
            ContentSubType.None -> null
            ContentSubType.FullEpisodePlayer -> item.seriesMetadata?.seriesName
            ContentSubType.ShortForm -> item.seriesMetadata?.seriesName ?: contentName(item)
            ContentSubType.Movie -> contentName(item)
            ContentSubType.ExclusiveChannel,
                ContentSubType.VodChannel -> item.trackingId
        }
    }

    /**
     * A Programme uses its start time and a VodMetadata its availability date. Any other item, or
     * a missing date, gives NA.
     */
    private fun airDate(item: MediaItem): String {
        return (when (item) {
            is Programme -> item.programmeStarted?.let {
                formatDate(it)
            }
            is VodMetadata -> item.getAvailableSince()?.let {
                formatDate(it)
            }
            else -> null
        } ?: MetadataDefault.NotAvailable.value)
    }

    private fun isFullEpisode(item: MediaItem?): String {
        val isLive = item?.isLive
        // A live item gives y and a non-live item gives n. A null item or a null isLive gives NA.
        return ( if( isLive == true ) True else if (isLive == false) False else NotAvailable ).value
    }

    private fun progen(item: MediaItem?): String {
        return item?.let {
            // The subtitle is tried first as a genre label. If it does not match, the first entry
            // in genres that matches is used. A null item or no match gives NA.
            Genre.findByGenre(it.subtitle)?.code ?: run {
                var result: Genre? = null
                it.genres.forEach {
                    // return@forEach only skips the current element, so the loop visits every
                    // genre but keeps the first match.
                    if (result != null) return@forEach
                    else {
                        result = Genre.findByGenre(it)
                    }
                }
                result?.code
            }
        } ?: MetadataDefault.NotAvailable.value
    }

    /**
     * type is preroll, midroll, postroll or ad; assetid is the ad's identifier.
     */
    fun adMetadata(adData: AdData) = mapOf(
        Type.let { it.key to adType(adData) },
        AssetId.let { it.key to adData.identifier }
    )

    /**
     * A null item gives an empty map; otherwise the title is passed unchanged.
     */
    fun contentNameMetadata(item: MediaItem?): Map<String, String?> =
        item?.let { mapOf(ContentName.key to it.title) } ?: emptyMap()

    /**
     * appid and sfcode stay null if the configuration never set them. The debug key is added only
     * when debug is true.
     */
    fun appMetadata(debug: Boolean): Map<String, String?> {
        val metadata = mutableMapOf<String, String?>(
            AppId.key to configuration.appId,
            Sfcode.key to configuration.sfcode,
            AppName.key to deviceContext.appName
        )
        if (debug) { metadata[Debug.key] = MetadataDefault.Debug.value }
        return metadata
    }

    fun contentMetadata(item: MediaItem?): Map<String, String?> {
        // type is always content, so a null item still gives a map with one entry.
        val metadata = mutableMapOf(Type.let { it.key to ContentType.value })

        if (item != null) {
            val contentLengthSeconds = contentLengthSeconds(item)
            val title = title(item) ?: NotAvailable.value
            // A null, empty or blank trackingId becomes NA.
            val contentOriginator = item.trackingId?.let { it.ifBlank { null } } ?: NotAvailable.value


            val appName = deviceContext.appName

            // segC joins app name, originator and title with " - ". For example, app Foo,
            // originator NA and title Pilot give "Foo - NA - Pilot".
            val content = mapOf(
                AssetId.let { it.key to (item.title ?: NotAvailable.value) },
                ProgrammeName.let { it.key to (programmeName(item) ?: NotAvailable.value) },
                SubBrandName.let { it.key to (item.thumbnail ?: NotAvailable.value) },
                Title.let { it.key to title },
                Length.let { it.key to contentLengthSeconds.toString() },
                IsFullEpisode.let { it.key to isFullEpisode(item) },
                AdLoadType.let { it.key to DynamicAdInsertion.value },
                AirDate.let { it.key to airDate(item) },
                GraceId.let { it.key to (item.logo ?: NotAvailable.value) },
                ContentOriginator.let { it.key to contentOriginator },
                SegB.let { it.key to appName },
                SegC.let { it.key to "${appName} - ${contentOriginator} - ${ title }" }
            )

            metadata.putAll( content )

            // progen is added only when the device context reports the tvOS platform; otherwise
            // the key is absent.
            if (deviceContext.platform == "tvOS") {
                metadata[Progen.key] = progen(item)
            }
        }
        return metadata
    }
}
