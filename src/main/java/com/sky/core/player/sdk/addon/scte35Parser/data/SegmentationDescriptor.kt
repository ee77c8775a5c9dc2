/*
 * Holds the decoded fields of one SCTE-35 segmentation descriptor as mutable properties that start
 * as zero, false or empty lists until assigned. The duration is kept raw in 90 kHz ticks and
 * converted on read to whole milliseconds or seconds. toString lists every field on one line.
 * Companion constants give the tick rate, the UPID type codes and two format identifier strings.
 */
package com.sky.core.player.sdk.addon.scte35Parser.data

import com.sky.core.player.sdk.addon.scte35Parser.SpliceDescriptor

/**
 * Implements SpliceDescriptor through the three overridden tag, length and identifier properties;
 * every other field is specific to segmentation.
 */
class SegmentationDescriptor : SpliceDescriptor {

    override var spliceDescriptorTag: Byte = 0
    override var descriptorLength: Byte = 0
    override var identifier: Int = 0
    var segmentationEventId: Int = 0
    var segmentationEventCancelIndicator: Boolean = false
    var programSegmentationFlag: Boolean = false
    var segmentationDurationFlag: Boolean = false
    var deliveryNotRestrictedFlag: Boolean = false
    var webDeliveryAllowedFlag: Boolean = false
    var noRegionalBlackoutFlag: Boolean = false
    var archiveAllowedFlag: Boolean = false
    var deviceRestrictions: Byte = 0
    /**
     * Stored apart from components, so nothing here keeps this count equal to the list size.
     */
    var componentCount: Byte = 0
    var components: MutableList<Component> = mutableListOf()
    /**
     * Raw tick count used by both conversion getters; a value of 0 makes both of them return 0.
     */
    var segmentationDuration: Long = 0L
    var segmentationUpidType: Byte = 0
    /**
     * Like componentCount, this is set separately and is not derived from segmentationUpids.
     */
    var segmentationUpidLength: Byte = 0
    var segmentationUpids: MutableList<SegmentationUpid> = mutableListOf()
    var segmentationTypeId: Byte = 0
    var segmentNum: Byte = 0
    var segmentsExpected: Byte = 0
    var subSegmentNum: Byte = 0
    var subSegmentsExpected: Byte = 0

    /*
    Splice duration values represent a period of time in 1/90,000 seconds.
    This property returns that period of time in milliseconds, using integer division
     */
    val segmentationDurationInMillis: Long
        get() = segmentationDuration / DURATION_TICKS_PER_MILLI

    // Duration in whole seconds, using integer division
    val segmentationDurationInSeconds: Long
        get() = segmentationDuration / (MILLIS_PER_SECOND * DURATION_TICKS_PER_MILLI)

    override fun toString(): String {
        // The final '}'.toString() only appends a closing brace, and the two list fields print
        // through their elements' own toString.
        return "SegmentationDescriptor{" +
                "tag=$spliceDescriptorTag" +
                ", length=$descriptorLength" +
                ", identifier=$identifier" +
                ", segmentationEventId=$segmentationEventId" +
                ", segmentationEventCancelIndicator=$segmentationEventCancelIndicator" +
                ", programSegmentationFlag=$programSegmentationFlag" +
                ", segmentationDurationFlag=$segmentationDurationFlag" +
                ", deliveryNotRestrictedFlag=$deliveryNotRestrictedFlag" +
                ", webDeliveryAllowedFlag=$webDeliveryAllowedFlag" +
                ", noRegionalBlackoutFlag=$noRegionalBlackoutFlag" +
                ", archiveAllowedFlag=$archiveAllowedFlag" +
                ", deviceRestrictions=$deviceRestrictions" +
                ", componentCount=$componentCount" +
                ", components=$components" +
                ", segmentationDuration=$segmentationDuration" +
                ", segmentationUpidType=$segmentationUpidType" +
                ", segmentationUpidLength=$segmentationUpidLength" +
                ", segmentationUpids=$segmentationUpids" +
                ", segmentationTypeId=$segmentationTypeId" +
                ", segmentNum=$segmentNum" +
                ", segmentsExpected=$segmentsExpected" +
                ", subSegmentNum=$subSegmentNum" +
                ", subSegmentsExpected=$subSegmentsExpected" +
                '}'.toString()
    }

    companion object {

        const val MILLIS_PER_SECOND = 1000
        /**
         * 90 ticks per millisecond times 1000 gives 90,000 ticks per second: 2,700,000 ticks is
         * 30,000 ms or 30 s, while 89 ticks truncates to 0 ms.
         */
        const val DURATION_TICKS_PER_MILLI = 90

        //Segment upid types
        const val SEG_UPID_TYPE_USER_DEFINED: Byte = 0x1
        const val SEG_UPID_TYPE_AD_ID: Byte = 0x3
        const val SEG_UPID_TYPE_TI: Byte = 0x8
        const val SEG_UPID_TYPE_ADI: Byte = 0x9
        const val SEG_UPID_TYPE_EIDR: Byte = 0x0a
        const val SEG_UPID_TYPE_MPU: Byte = 0x0c
        const val SEG_UPID_TYPE_MID: Byte = 0x0d
        const val SEG_UPID_TYPE_ADS: Byte = 0x0e

        internal val FORMAT_IDENTIFIER_VMNU: String = "VMNU"
        internal val FORMAT_IDENTIFIER_NBCU: String = "NBCU"
    }
}
