/*
 * Maps one channel entry from a bridge map into TvGuideChannelData, reading channel metadata by
 * key and handing the optional "now" and "next" sub-maps to TvGuideListingMapper. After building
 * the channel, it links both ways: each listing points back to the channel, and the channel holds
 * the listings as playingNow and playingNext.
 */
package com.selnelix.datalayer.tvguide

import com.facebook.react.bridge.ReadableMap
import com.selnelix.domain.convert.ListMapper
import com.selnelix.domain.tvguide.model.TvGuideChannelData
import com.selnelix.util.ReadableMapConverter

class TvGuideChannelMapper(private val readableMapToTvGuideListingDataConverter: TvGuideListingMapper) :
    ListMapper<ReadableMap, TvGuideChannelData>() {

    override fun map(source: ReadableMap) = mapTvGuideChannel(source)

    fun mapTvGuideChannel(toBeTransformed: ReadableMap): TvGuideChannelData {
        val name = ReadableMapConverter.getString(toBeTransformed, "channelName")
        val imageUrl = ReadableMapConverter.getString(toBeTransformed, "channelImageUrl")
        val imageUrlAlt = ReadableMapConverter.getString(toBeTransformed, "channelImageUrlAlt")
        val logoHeightPercentage =
            ReadableMapConverter.getDouble(toBeTransformed, "channelLogoHeightPercentage")
        val logoPDPHeightPercentage =
            ReadableMapConverter.getDouble(toBeTransformed, "channelLogoPDPHeightPercentage")
        val nowAndNextUrl = ReadableMapConverter.getString(toBeTransformed, "nowAndNextUrl")
        val scheduleUrl = ReadableMapConverter.getString(toBeTransformed, "scheduleUrl")
        val serviceKey = ReadableMapConverter.getString(toBeTransformed, "serviceKey")
        val classification = ReadableMapConverter.getString(toBeTransformed, "classification")
        val renderHint = ReadableMapConverter.getString(toBeTransformed, "renderHint")
        val promoChannel = ReadableMapConverter.getBoolean(toBeTransformed, "promo")
        // hasKey is checked first, so a channel without a "now" entry gets a null listing and the
        // listing mapper is skipped.
        val nowMap = if (toBeTransformed.hasKey("now")) toBeTransformed.getMap("now") else null
        val nowListing = nowMap?.let {
            readableMapToTvGuideListingDataConverter.mapTvGuideListing(it)
        }
        val nextMap = if (toBeTransformed.hasKey("next")) toBeTransformed.getMap("next") else null
        val nextListing = nextMap?.let {
            readableMapToTvGuideListingDataConverter.mapTvGuideListing(it)
        }
        // playingNow and playingNext are set after construction, once the listings can be given
        // this channel instance as their back-reference.
        val channel = TvGuideChannelData(
            channelName = name,
            channelImageUrl = imageUrl,
            channelImageUrlAlt = imageUrlAlt,
            channelLogoHeightPercentage = logoHeightPercentage,
            channelLogoPDPHeightPercentage = logoPDPHeightPercentage,
            nowAndNextUrl = nowAndNextUrl,
            scheduleUrl = scheduleUrl,
            serviceKey = serviceKey,
            classification = classification,
            renderHint = renderHint,
            promo = promoChannel
        )
        // The listing-to-channel and channel-to-listing links form a cycle, so anything that
        // follows both links recursively must guard against looping.
        nowListing?.tvGuideChannelData = channel
        nextListing?.tvGuideChannelData = channel
        channel.playingNow = nowListing
        channel.playingNext = nextListing
        return channel
    }
}
