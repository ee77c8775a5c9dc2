/*
 * Holds one segmentation UPID's type, length and signal id text, and splits the id at its first
 * ':' into a prefix and the rest.
 */
package com.sky.core.player.sdk.addon.scte35Parser.data

import ij.TimedMetadataHandler

class SegmentationUpid {

    var segmentationUpidType: Byte = 0x0
    var length: Byte = 0x0
    var signalId: String = ""
    /**
     * Needs a ':' in signalId, because indexOf gives -1 otherwise and substring throws; for
     * "abc:def" this yields "abc".
     */
    val signalIdPrefix: String
        get() = signalId.substring(0, signalId.indexOf(":"))

    // Part after the first ':' separator, or the whole id when there is none
    val signalIdWithoutPrefix: String
        get() = (signalId.indexOf(":") + 1).takeIf { it >= 0 }?.let { signalId.substring(it) } ?: signalId
    var scte35AdvertData: TimedMetadataHandler? = null

    override fun toString(): String {
        return "SegmentationUpid{" +
                "segmentationUpidType=$segmentationUpidType" +
                ", length=$length" +
                " , signalId=$signalId" +
                '}'
    }
}
