/*
 * Builds a live Programme from two inputs. The details converter first turns the React Native map
 * into a Programme, and then the watch-live item overwrites its timing, channel, classification,
 * subtitle and logo fields. Because these overrides run after toDetails, the watch-live values
 * replace whatever the map held.
 */
package com.selnelix.pdp.convert

import com.facebook.react.bridge.ReadableMap
import com.selnelix.data.model.WatchLiveItem
import com.selnelix.datalayer.assets.ReadableMapToDetailsConverter
import com.selnelix.domain.convert.ListMapper
import com.selnelix.domain.model2.Programme

class SourceToProgrammeConverter(
    private val readableMapToProgrammeConverter: ReadableMapToDetailsConverter,
    private val oldHdStreamFormatLinearToHdStreamFormatLinearConverter: HdStreamFormatLinearConverter,
) : ListMapper<SourceToProgrammeConverter.Source, Programme>() {
    override fun map(toBeTransformed: Source): Programme {
        return readableMapToProgrammeConverter.toDetails(toBeTransformed.readableMap).apply {
            val watchLiveItem = toBeTransformed.watchLiveItem
            // Progress is kept only for the programme on now and when non-zero. Otherwise it is stored as 0.
            val progress = if (watchLiveItem.isNow && watchLiveItem.progress != 0) {
                watchLiveItem.progress
            } else {
                0
            }
            timeProgressed = watchLiveItem.timeProgressedString
            // The "this." is needed because the local progress value shadows the property of the
            // same name.
            this.progress = progress
            durationSeconds = watchLiveItem.durationInSeconds
            startTimeSeconds = watchLiveItem.startTimeInSeconds
            channelId = watchLiveItem.serviceKey
            channelName = watchLiveItem.channelName
            classification = watchLiveItem.classification
            nowAndNextUrl = watchLiveItem.nowAndNextUrl
            // Set to true for every live item, whatever the source says.
            ottAvailable = true
            subtitlesAvailable = watchLiveItem.hasSubtitles
            dateTime = watchLiveItem.dateTime
            channelLogoUrlDark = watchLiveItem.channelImageUrl
            channelLogoUrlLight = watchLiveItem.channelImageUrlAlt
            // A null linear stream format stays null.
            hdStreamFormatLinear = watchLiveItem.hdStreamFormatLinear?.let { oldHdStreamFormatLinearToHdStreamFormatLinearConverter.map(it) }
        }
    }

    /**
     * Bundles the two inputs, since ListMapper maps one value per item.
     */
    data class Source(
        val readableMap: ReadableMap,
        val watchLiveItem: WatchLiveItem,
    )
}
