/*
 * Decodes message bytes as TTML and takes the event of the first raw TTML event the parser
 * returns. It converts that event through extractSpanData and adds the result to the timed
 * metadata tags; with no raw event, nothing is added.
 */
package com.sky.core.player.sdk.ttml

import com.sky.core.player.sdk.addon.ttml.RawTTMLEvent
import com.sky.core.player.sdk.addon.ttml.RawTTMLEventExtractor
import com.sky.core.player.sdk.addon.ttml.TTMLParser
import com.sky.core.player.sdk.addon.ttml.TTMLParserImpl
import com.sky.core.player.addon.common.playback.CommonTimedMetaData

internal class ParentalControlTimedMetadataHandler : TimedMetadataHandler() {

    private val ttmlParser: TTMLParser = TTMLParserImpl(listOf(RawTTMLEventExtractor()))

    override fun addMessageDataTags(messageDataByteArray: ByteArray, commonTimedMetaData: CommonTimedMetaData) {
        val ttml = String(messageDataByteArray)

        ttml.getSpanData()?.let { rawData ->
            val ttmlData = extractSpanData(rawData)
            commonTimedMetaData.tags.putAll(ttmlData)
        }
    }

    /**
     * The empty check returns null instead of letting first() throw, so the caller's let is
     * skipped.
     */
    private fun String.getSpanData() =
        ttmlParser.parse(ttmlContent = this)
            .filterIsInstance<RawTTMLEvent>()
            .run { takeUnless { isEmpty() }?.first()?.event }
}
