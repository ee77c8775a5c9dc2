package com.selnelix.datalayer.tvguide

import com.facebook.react.bridge.ReadableMap
import com.selnelix.domain.convert.ListMapper
import com.selnelix.domain.tvguide.model.TvGuideChannelData
import com.selnelix.util.ReadableMapUtils

class TvGuideChannelMapper(private val readableMapToTvGuideListingDataConverter: TvGuideListingMapper) :
    ListMapper<ReadableMap, TvGuideChannelData>() {

    override fun map(source: ReadableMap) = mapTvGuideChannel(source)

    fun mapTvGuideChannel(toBeTransformed: ReadableMap): TvGuideChannelData {
        val name = ReadableMapUtils.getString(toBeTransformed, "channelName")
        val imageUrl = ReadableMapUtils.getString(toBeTransformed, "channelImageUrl")
        val imageUrlAlt = ReadableMapUtils.getString(toBeTransformed, "channelImageUrlAlt")
        val logoHeightPercentage =
            ReadableMapUtils.getDouble(toBeTransformed, "channelLogoHeightPercentage")
        val logoPDPHeightPercentage =
            ReadableMapUtils.getDouble(toBeTransformed, "channelLogoPDPHeightPercentage")
        val nowAndNextUrl = ReadableMapUtils.getString(toBeTransformed, "nowAndNextUrl")
        val scheduleUrl = ReadableMapUtils.getString(toBeTransformed, "scheduleUrl")
        val serviceKey = ReadableMapUtils.getString(toBeTransformed, "serviceKey")
        val classification = ReadableMapUtils.getString(toBeTransformed, "classification")
        val renderHint = ReadableMapUtils.getString(toBeTransformed, "renderHint")
        val promoChannel = ReadableMapUtils.getBoolean(toBeTransformed, "promo")
        // "now" and "next" are optional, and a missing map leaves that listing null.
        val nowMap = toBeTransformed.getMap("now")
        val nowListing = nowMap?.let {
            readableMapToTvGuideListingDataConverter.mapTvGuideListing(it)
        }
        val nextMap = toBeTransformed.getMap("next")
        val nextListing = nextMap?.let {
            readableMapToTvGuideListingDataConverter.mapTvGuideListing(it)
        }
        // The listings are mapped before the channel, but they cannot point at it until it exists.
        val channel = TvGuideChannelData(
            name = name,
            imageUrl = imageUrl,
            imageUrlAlt = imageUrlAlt,
            logoHeightPercentage = logoHeightPercentage,
            logoPDPHeightPercentage = logoPDPHeightPercentage,
            nowAndNextUrl = nowAndNextUrl,
            scheduleUrl = scheduleUrl,
            serviceKey = serviceKey,
            classification = classification,
            renderHint = renderHint,
            promoChannel = promoChannel
        )
        // The links are set after construction so that channel and listings refer to each other in
        // both directions.
        nowListing?.tvGuideChannelData = channel
        nextListing?.tvGuideChannelData = channel
        channel.playingNow = nowListing
        channel.playingNext = nextListing
        return channel
    }
}
