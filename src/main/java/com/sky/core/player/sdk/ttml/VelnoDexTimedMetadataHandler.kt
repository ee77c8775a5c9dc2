/*
 * Splits message bytes into comma-separated key=value pairs and dispatches each pair to the timed
 * metadata, with a leading space added to the value.
 */
package com.sky.core.player.sdk.ttml

import com.sky.core.player.addon.common.playback.CommonTimedMetaData

internal class VelnoDexTimedMetadataHandler : TimedMetadataHandler() {
    override fun addMessageDataTags(messageDataByteArray: ByteArray, commonTimedMetaData: CommonTimedMetaData) {
        val messageData = String(messageDataByteArray)
        // comma separated "key=value" pairs
        val splitMessageData = messageData.split(",")
        splitMessageData.forEach {
            val pair = it.split("=")
            // Items with no '=' or more than one are dropped; "a=1, b=2" dispatches ("a", " 1")
            // and (" b", " 2").
            if (pair.size == 2) {
                val key = pair[0] //without trimming will have leading space
                val value = " ${pair[1]}"
                commonTimedMetaData.dispatch(194195,value, key)
            }
        }
    }
}
