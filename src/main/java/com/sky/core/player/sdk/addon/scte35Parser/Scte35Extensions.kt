/*
 * Helper extensions that pick timing values and segmentation descriptors out of parsed SCTE-35
 * data. Each descriptor helper scans its list in order and returns a match or null, including for
 * an empty list.
 */
package com.sky.core.player.sdk.addon.scte35Parser

import com.sky.core.player.sdk.addon.scte35Parser.data.SegmentationDescriptor
import com.sky.core.player.sdk.addon.scte35Parser.data.SegmentationTypeId
import com.sky.core.player.sdk.addon.scte35Parser.data.SegmentationUpid

/**
 * Null only when the message is not a TimeSignalMessage; a time signal missing its splice time or
 * info still yields a Pair whose parts are null.
 */
val Scte35Message.spliceTimeAndAdjustment: Pair<Long?, Long?>?
    get() = when (this) {
        is TimeSignalMessage -> Pair(
            this.spliceTime?.ptsTime?.time,
            this.spliceInfo?.ptsAdjustment
        )
        else -> null
    }

fun List<SegmentationUpid>.getFirstSignalId(): SegmentationUpid? = this.firstOrNull { it.signalId.isNotEmpty() }
/**
 * Non-segmentation descriptors are skipped, and the as? cast only narrows the SpliceDescriptor
 * match back to SegmentationDescriptor.
 */
fun List<SpliceDescriptor>.placementOpportunityStartDescriptor(allowedSegmentationTypeIds: List<SegmentationTypeId>): SegmentationDescriptor? =
    this.firstOrNull { it is SegmentationDescriptor && allowedSegmentationTypeIds.contains(SegmentationTypeId.valueOfId(it.segmentationTypeId) ) } as? SegmentationDescriptor

fun List<SpliceDescriptor>.primaryBreakDescriptor(allowedSegmentationTypeIds: List<SegmentationTypeId>): SegmentationDescriptor? {
    // Segmentation UPID type values accepted for a break descriptor
    val acceptedSegmentationUpidTypes: List<Byte> = listOf<Byte>(
        0x01,
        0x08,
        0x0A,
        0x0C,
        0x0E,
        0x09
    )
    var candidate: SegmentationDescriptor? = null
    for (d in this) {
        if (d is SegmentationDescriptor && acceptedSegmentationUpidTypes.contains(d.segmentationUpidType)) {
            // A CONTENT_IDENTIFICATION descriptor wins even after a candidate is found and whether
            // or not its type is allowed: for [allowed A, content-id B] this returns B, otherwise
            // A.
            if (d.segmentationTypeId == SegmentationTypeId.CONTENT_IDENTIFICATION.id) return d
            if (candidate == null && allowedSegmentationTypeIds.contains(SegmentationTypeId.valueOfId(d.segmentationTypeId))) {
                candidate = d
            }
        }
    }
    return candidate
}
