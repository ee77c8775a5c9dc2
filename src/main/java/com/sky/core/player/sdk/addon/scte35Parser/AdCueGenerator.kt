/*
 * Turns one base64 SCTE-35 payload into an AdCue. generateAdCue decodes the text into a BitField.
 * parseScte35Message then reads the splice info header, the splice command body and the splice
 * descriptor loop from one sequential parser, in wire order. The descriptor helpers each return
 * how many bytes they consumed so the loop can count down its length, and segmentation descriptors
 * turn their UPID bytes into string signal IDs through the conversion helpers. Because every read
 * advances the shared parser, each field must be read with its exact width and in order, or every
 * later field shifts. Any parse failure reaches the caller as a Scte35ParseException.
 */
package com.sky.core.player.sdk.addon.scte35Parser

import com.sky.core.player.sdk.addon.scte35Parser.data.Component
import com.sky.core.player.sdk.addon.scte35Parser.data.SegmentationDescriptor
import com.sky.core.player.sdk.addon.scte35Parser.data.SegmentationTypeId
import com.sky.core.player.sdk.addon.scte35Parser.data.SegmentationUpid
import com.sky.core.player.sdk.logging.CvsdkLog

import ads.AdCue
import ads.TimedMetadataHandler

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Generates AdCue objects from SCTE-35 messages.
 */
@OptIn(ExperimentalUnsignedTypes::class)
class AdCueGenerator {

    /**
     * Log tag passed to CvsdkLog when a splice insert reports auto return.
     */
    @JvmField
    val tag = "AdCueGenerator"

    /**
     * Shared decoder that BitField.valueOfBase64 uses to turn the base64 content string into bits
     * for every call.
     */
    @JvmField
    val decoder = Base64DecoderImpl()

    // region public methods
    /**
     * Parses the SCTE-35 message and looks for a placement opportunity start descriptor
     * and a primary break descriptor among its splice descriptors.
     * If both are found and the primary break descriptor carries a signal ID, an AdCue is
     * created from the data of both; otherwise null is returned.
     */
    fun generateAdCue(taggedScte35: Pair<Long, String>, approvedAvailIds: List<SegmentationTypeId>): AdCue? {
        // The raw base64 text is kept unchanged and passed into the AdCue and into the validity
        // check.
        val contentData = taggedScte35.second
        // This is the Pair's hashCode, not a clock value, so two calls with the same pts and the
        // same content give the same number.
        val taggedTimeStamp = taggedScte35.hashCode().toLong()
        val pts = taggedScte35.first

        // The parser starts at the first bit of the decoded payload and only moves forward.
        val parser = BitField.valueOfBase64(contentData, decoder).parser()
        // IndexOutOfBoundsException is caught first so that running past the end gets its own
        // message. Every other exception from parsing, including the UnsupportedOperationException
        // for unknown commands and tags, is wrapped with its own message.
        val sMessage = try {
            parseScte35Message(parser)
        } catch (e: IndexOutOfBoundsException) {
            // Failed to extract bits, even at byte level. Message was likely malformed.
            throw Scte35ParseException("Malformed SCTE-35: Parser ran out of bits while attempting to parse the message.", e)
        } catch (e: Exception) {
            // Any other parse error
            throw Scte35ParseException("Malformed SCTE-35: ${e.message}", e)
        }

        // Handle the case where there's a sMessage but it has no descriptors
        val spliceDescriptors = sMessage.spliceInfo?.spliceDescriptors ?: return null

        //----placementOpportunityStartDescriptor fetched from same descriptors -----------
        val placementOpportunityStartDescriptor = placementOpportunityStartDescriptor(spliceDescriptors, approvedAvailIds) ?: return null

        // Duration, segment number and type ID come from the placement opportunity start
        // descriptor, while the signal ID below comes from the primary break descriptor, so the
        // AdCue can combine two different descriptors.
        val eventDuration = placementOpportunityStartDescriptor.segmentationDurationInMillis
        val segmentNumber = placementOpportunityStartDescriptor.segmentNum
        val segmentationTypeId = placementOpportunityStartDescriptor.segmentationTypeId

        //----segmentationUpid fetched from primaryAdBreak(1st Descriptor) descriptors list--------
        val signalIdDescriptor = primaryBreakDescriptor(spliceDescriptors, approvedAvailIds)
            ?.segmentationUpids
            ?.let { getFirstSignalId(it) }
            ?: return null

        //----other fields --------
        val adBreakSignalId = signalIdDescriptor.signalId
        // Only NBCU-format UPIDs set this, so it can stay at the SegmentationUpid default.
        val adBreakSCTE35AdvertData = signalIdDescriptor.scte35AdvertData
        // The splice command type from the message object, which is passed through to the AdCue
        // unchanged.
        val spliceCommandType = sMessage.type

        // isValidSignal is called with isManifest false, so the flag depends only on non-empty
        // content, a non-null type ID and that ID being in approvedAvailIds.
        return AdCue(
            pts,
            eventDuration,
            taggedTimeStamp,
            contentData,
            segmentationTypeId,
            adBreakSignalId,
            segmentNumber.toInt(),
            isValidSignal(false, contentData, segmentationTypeId, approvedAvailIds),
            spliceCommandType,
            getSpliceTimeAndAdjustment(sMessage),
            adBreakSCTE35AdvertData
        )
    }

    // endregion

    // region private helper parsing methods

    internal fun parseScte35Message(parser: BitField.Parser): AbstractScte35Message {
        // Header fields are read in wire order, starting from the first byte given to the
        // constructor: 8+1+1+2+12+8+1+6+33+8+12+12+8 bits, or 14 bytes, before the command body
        // starts.
        val sInfoSection = SpliceInfoSection(parser.nextByte()).apply {
            sectionSyntaxIndicator = parser.nextBoolean()   // 1 bit
            privateIndicator = parser.nextBoolean()         // 1 bit
            parser.nextBits(RESERVED_2_BITS)                // 2 bits
            sectionLength = parser.nextInt(SECTION_LENGTH_IN_BITS)
            protocolVersion = parser.nextByte()             // 1 byte
            encryptedPacket = parser.nextBoolean()

            // The 6-bit value read here always fits in a Byte.
            encryptionAlgorithm = parser.nextBits(ENCRYPTION_ALGORITHM_IN_BITS)
                .longValue().toInt().toByte()

            // A 33-bit field, read into a Long because it cannot fit in an Int.
            ptsAdjustment = parser.nextLong(PTS_ADJUSTMENT_IN_BITS)
            cwIndex = parser.nextByte()

            tier = parser.nextInt(TIER_IN_BITS)
            // This length is stored but not used to skip; the command body is consumed by its own
            // field-by-field parser below.
            spliceCommandLength = parser.nextInt(SPLICE_COMMAND_LENGTH_IN_BITS)
            spliceCommandType = parser.nextByte()
        }

        // Parse splice command based on type
        val message: AbstractScte35Message = when (sInfoSection.spliceCommandType.toInt()) {
            // A splice null has no body, so nothing is read beyond the header.
            SPLICE_NULL -> {
                SpliceNullMessage().apply {
                    spliceInfo = sInfoSection
                }
            }

            SPLICE_SCHEDULE -> throw UnsupportedOperationException(
                "splice_schedule command is not currently supported"
            )

            // The SpliceInsertMessage gets both the parsed insert and the header.
            SPLICE_INSERT -> {
                SpliceInsertMessage().apply {
                    spliceInsert = parseSpliceInsert(parser)
                    spliceInfo = sInfoSection
                }
            }

            // A time signal body is just one splice_time structure.
            TIME_SIGNAL -> {
                TimeSignalMessage().apply {
                    spliceTime = parseSpliceTime(parser)
                    spliceInfo = sInfoSection
                }
            }

            BANDWIDTH_RESERVATION -> throw UnsupportedOperationException(
                "bandwidth_reservation command is not currently supported"
            )

            // Unknown command types leave an empty message without splice info
            else -> SpliceNullMessage()
        }

        // Top-level descriptor loop
        sInfoSection.spliceDescriptorLoopLength = parser.nextInt(SPLICE_DESCRIPTOR_LOOP_LENGTH_IN_BITS)

        // Counts down the remaining loop bytes. Each pass subtracts 1 for the tag and then the
        // descriptor's returned byte count. For two avail descriptors (loop length 20), the
        // counter starts at 19, drops to 18 after the tag and 9 after the body, then to 8 and -1,
        // and the loop ends.
        var descriptorCount = sInfoSection.spliceDescriptorLoopLength - 1
        while (descriptorCount > 0) {
            // This local tag shadows the class log tag inside the loop.
            val tag = parser.nextByte() // 1 byte
            descriptorCount--

            when (tag.toInt()) {
                AVAIL_DESCRIPTOR -> {
                    val availDescriptor = parseAvailDescriptor(parser, tag)
                    sInfoSection.spliceDescriptors.add(availDescriptor)
                    // The avail descriptor has a fixed size, so the constant is used instead of a
                    // returned count.
                    descriptorCount -= AVAIL_DESCRIPTOR_LENGTH_IN_BYTES
                }

                DTMF_DESCRIPTOR -> {
                    // The DTMF size varies with its character count, so the parser returns how
                    // many bytes it used.
                    val (dtmfDescriptor, dtmfByteLength) = parseDtmfDescriptor(parser, tag)
                    sInfoSection.spliceDescriptors.add(dtmfDescriptor)
                    descriptorCount -= dtmfByteLength
                }

                SEGMENTATION_DESCRIPTOR -> {
                    val (segmentationDescriptor, segmentationByteLength) = parseSegmentationDescriptor(parser, tag)
                    sInfoSection.spliceDescriptors.add(segmentationDescriptor)
                    descriptorCount -= segmentationByteLength
                }

                else -> throw UnsupportedOperationException(
                    "Splice descriptor tag with value $tag is not currently supported."
                )
            }
        }

        // CRC32 follows the descriptor loop
        sInfoSection.crc32 = parser.nextInt(CRC32_IN_BITS)

        return message
    }

    /**
     * Reads a splice_insert body. If the cancel indicator is set, parsing stops after the first 5
     * bytes and every later field keeps its default.
     */
    private fun parseSpliceInsert(parser: BitField.Parser): SpliceInsert {

        return SpliceInsert().apply {
            // Read as a 32-bit event ID; the segmentation constant has the same width as the
            // splice event ID.
            spliceEventID = parser.nextLong(SEGMENTATION_EVENT_ID_IN_BITS) // 32 bits
            spliceEventCancelIndicator = parser.nextBoolean() // 1 bit
            parser.nextBits(RESERVED_7_BITS) // 7 bit reserved field not needed
            if (spliceEventCancelIndicator) return@apply
            outOfNetworkIndicator = parser.nextBoolean() // 1 bits
            programSpliceFlag = parser.nextBoolean() // 1 bits
            durationFlag = parser.nextBoolean() // 1 bits
            spliceImmediateFlag = parser.nextBoolean() // 1 bits
            parser.nextBits(RESERVED_4_BITS) // 4 bit reserved field not needed

            // A splice time is present only for program-level, non-immediate splices. Otherwise
            // spliceTime is left as it was, and no bits are read for it.
            if (programSpliceFlag && !spliceImmediateFlag) {
                spliceTime = SpliceTime().apply {
                    timeSpecifiedFlag = parser.nextBoolean() // 1 bits
                    if (timeSpecifiedFlag) {
                        parser.nextBits(RESERVED_6_BITS) // 6 bit unused reserved field
                        val ptsTime = parser.nextLong(PTS_TIME_IN_BITS)
                        this.ptsTime = MpegTime(ptsTime)
                    } else {
                        parser.nextBits(RESERVED_7_BITS) // 7 bit unused reserved field
                    }
                }
            }

            // The break duration takes 1+6+33 bits, which is 5 bytes, and is only present when
            // durationFlag is set.
            if (durationFlag) {
                breakDuration.autoReturn = parser.nextBoolean() // 1 bits
                if (breakDuration.autoReturn) {
                    CvsdkLog.d(tag, message = "SpliceInsert Auto Return")
                }
                parser.nextBits(RESERVED_6_BITS) // 6 bit unused reserved field
                breakDuration.duration = MpegTime(parser.nextLong(PTS_TIME_IN_BITS))
            }
            // These three fields are read in every non-cancelled insert, after the optional time
            // and duration parts.
            uniqueProgramID = parser.nextInt(UNIQUE_PROGRAM_ID_IN_BITS)  // 2 bytes
            availNum = parser.nextByte() // 1 byte
            availsExpected = parser.nextByte() // 1 byte
        }
    }

    /**
     * A splice_time is 1+6+33 = 40 bits when a time is specified. Otherwise it is 1+7 = 8 bits and
     * ptsTime stays unset.
     */
    private fun parseSpliceTime(parser: BitField.Parser): SpliceTime {
        return SpliceTime().apply {
            timeSpecifiedFlag = parser.nextBoolean() // 1 bit
            if (timeSpecifiedFlag) {
                parser.nextBits(RESERVED_6_BITS) // 6 bit unused reserved field
                ptsTime = MpegTime(parser.nextLong(PTS_TIME_IN_BITS)) // 33 bits ~40bits with above
            } else {
                parser.nextBits(RESERVED_7_BITS) // 7 bit unused reserved field
            }
        }
    }

    /**
     * Reads a fixed 1+4+4 = 9 bytes after the tag, matching AVAIL_DESCRIPTOR_LENGTH_IN_BYTES. The
     * descriptorLength value that was read is not used to size the read.
     */
    private fun parseAvailDescriptor(parser: BitField.Parser, tag: Byte) = AvailDescriptor().apply {
        spliceDescriptorTag = tag
        descriptorLength = parser.nextByte() // 1 byte
        identifier = parser.nextInt(IDENTIFIER_IN_BITS) // 4 bytes
        providerAvailId = parser.nextInt(PROVIDER_AVAIL_ID_IN_BITS)
    }

    /**
     * Returns the descriptor and the bytes read after the tag: length 1, identifier 4, preroll 1,
     * count plus reserved bits 1, plus one byte per character. For example, 2 characters give 9.
     */
    private fun parseDtmfDescriptor(parser: BitField.Parser, tag: Byte): Pair<DtmfDescriptor, Int> {
        var dtmfBytes = 0

        val dtmfDescriptor = DtmfDescriptor()
        dtmfDescriptor.apply {
            spliceDescriptorTag = tag
            descriptorLength = parser.nextByte() // 1 byte
            dtmfBytes++
            identifier = parser.nextInt(IDENTIFIER_IN_BITS) // 4 bytes
            dtmfBytes += 4
            preroll = parser.nextByte()
            dtmfBytes++
            dtmfCount = (parser.nextBits(DTMF_COUNT_IN_BITS).value()).toByte()
            parser.nextBits(RESERVED_5_BITS) // 5 bit unused reserved field
            // This increment covers the byte made of the 3-bit count and the 5 reserved bits.
            dtmfBytes++

            dtmfBytes += dtmfCount
            // A count of 0 gives an empty array, and no character bytes are read.
            val spliceDescriptorDTMFChar = ByteArray(dtmfCount.toInt())

            for (index in 0..<dtmfCount) {
                spliceDescriptorDTMFChar[index] = parser.nextByte() // 1 byte
            }
            this.dtmfBytes = spliceDescriptorDTMFChar
        }

        return Pair(dtmfDescriptor, dtmfBytes)
    }

    /**
     * Returns the descriptor and the bytes read after the tag, counting the length byte. A
     * non-cancelled, program-level descriptor with no duration and a zero-length UPID totals
     * 1+4+4+1+1+2+0+3 = 16 bytes.
     */
    private fun parseSegmentationDescriptor(parser: BitField.Parser, tag: Byte): Pair<SegmentationDescriptor, Int> {
        var segmentationBytes = 0

        val segmentationDescriptor = SegmentationDescriptor().apply {
            // The tag is a signed Byte, so a tag byte of 0xFF reads as -1 and is rejected.
            if (tag.toInt() == INVALID_VALUE) {
                throw Scte35ParseException("No Tag is set")
            }

            spliceDescriptorTag = tag // 1 Byte
            this.descriptorLength = parser.nextByte() // 1 Byte

            segmentationBytes++
            identifier = parser.nextInt(IDENTIFIER_IN_BITS) // 4 Byte

            segmentationBytes += 4
            segmentationEventId = parser.nextInt(SEGMENTATION_EVENT_ID_IN_BITS) // 4 Byte

            segmentationBytes += 4
            segmentationEventCancelIndicator = parser.nextBoolean() // 1 bit

            parser.nextBits(RESERVED_7_BITS) // 7 bits skipped
            // This completes the 1-bit cancel indicator plus 7 reserved bits. A cancelled
            // descriptor stops here at 10 bytes, with every later field left at its default.
            segmentationBytes++

            if (!segmentationEventCancelIndicator) {
                programSegmentationFlag = parser.nextBoolean() // 1 bit
                segmentationDurationFlag = parser.nextBoolean() // 1 bit
                deliveryNotRestrictedFlag = parser.nextBoolean() // 1 bit
                // Either branch reads 5 bits, which together with the three flags above fills
                // exactly one byte.
                if (!deliveryNotRestrictedFlag) {
                    WebDeliveryAllowedFlag = parser.nextBoolean() // 1 bit
                    NoRegionalBlackoutFlag = parser.nextBoolean() // 1 bit
                    archiveAllowedFlag = parser.nextBoolean() // 1 bit
                    deviceRestrictions = (parser.nextBits(DEVICE_RESTRICTIONS_IN_BITS).longValue()).toInt().toByte()
                } else {
                    parser.nextBits(RESERVED_5_BITS)
                }
                segmentationBytes++

                if (!programSegmentationFlag) {
                    componentCount = parser.nextByte() // 1 byte

                    segmentationBytes++

                    for (segmentationComponent in 0..<componentCount) {
                        components.add(parseComponent(parser))
                        segmentationBytes += COMPONENT_LENGTH_IN_BYTES // 6 bytes
                    }
                }

                // The duration takes 7 reserved bits plus 33 bits, which is 5 bytes.
                if (segmentationDurationFlag) {
                    parser.nextBits(RESERVED_7_BITS) // 7 bit unused reserved field
                    segmentationDuration = parser.nextLong(PTS_TIME_IN_BITS) // 33 bits
                    segmentationBytes += 5
                }

                segmentationUpidType = parser.nextByte() // 1 byte
                segmentationUpidLength = parser.nextByte() // 1 byte

                segmentationBytes += 2

                // The count uses the bytes the UPID parser actually consumed, which can differ
                // from segmentationUpidLength for some formats.
                val (segmentationUpidArray, bytesRead) = parseSegmentationUpidArray(
                    parser, segmentationUpidType, segmentationUpidLength.toInt()
                )

                segmentationUpids.addAll(segmentationUpidArray)

                segmentationBytes += bytesRead

                segmentationTypeId = parser.nextByte() // 1 byte
                segmentNum = parser.nextByte() // 1 byte
                segmentsExpected = parser.nextByte() // 1 byte

                segmentationBytes += 3

                // bytes of the descriptor left after the length field that were not read yet
                val optionalSegmentationIdLength = descriptorLength - (segmentationBytes - 1)
                // Sub-segment fields are read only for the two opportunity-start types and only
                // when exactly 2 bytes remain.
                if ((SegmentationTypeId.PROVIDER_OPPORTUNITY_START.id().toByte() == segmentationTypeId ||
                    SegmentationTypeId.DISTRIBUTOR_PLACEMENT_OPPORTUNITY_START.id().toByte() == segmentationTypeId)
                    && optionalSegmentationIdLength == 2
                ) {
                    segmentationBytes += 2
                    subSegmentNum = parser.nextByte() // 1 byte
                    subSegmentsExpected = parser.nextByte() // 1 byte
                } else {
                    subSegmentNum = 0
                    subSegmentsExpected = 0

                    // Any other remainder is read and discarded so the loop stays aligned. A
                    // negative remainder reads nothing.
                    if (optionalSegmentationIdLength > 0) {
                        for (subSegment in 0..<optionalSegmentationIdLength) {
                            parser.nextByte()
                            segmentationBytes += 1
                        }
                    }
                }
            }
        }

        return Pair(segmentationDescriptor, segmentationBytes)
    }

    /**
     * A component is always 6 bytes: an 8-bit tag, 7 reserved bits and a 33-bit PTS offset.
     */
    private fun parseComponent(parser: BitField.Parser): Component {
        return Component().apply {
            tag = parser.nextByte() // 1 byte
            parser.nextBits(RESERVED_7_BITS) // 7 bits skipped
            ptsOffset = parser.nextLong(PTS_ADJUSTMENT_IN_BITS) // 33 bits
        }
    }

    /**
     * Returns the parsed UPIDs and the bytes consumed. For types other than 13, the single UPID's
     * length equals the whole length, so the loop normally runs once. For type 13, each entry adds
     * a 2-byte header: a length of 10 holding one type 8 UPID of 8 bytes reads 2+8 = 10 and ends
     * with one entry.
     */
    internal fun parseSegmentationUpidArray(
        parser: BitField.Parser,
        type: Byte,
        length: Int
    ): Pair<List<SegmentationUpid>, Int> {
        val segmentationUpids = mutableListOf<SegmentationUpid>()
        var upidLength = length
        var upidType = type
        var bytesRead = 0

        // if no upid length is set, upid value will be set to empty string
        if (length == 0) {
            // A zero length still yields one entry, with an empty signal ID and bytesRead 0, so
            // later lookups find a UPID.
            val segmentationUpid = SegmentationUpid()
            segmentationUpid.signalId = ""
            segmentationUpids.add(segmentationUpid)
        } else {
            // The loop ends only when the bytes read reach length. Each branch below must add
            // exactly what it read.
            while (bytesRead < length) {

                val segmentationUpid = SegmentationUpid()

                // type 13 holds several upids, each with its own type and length
                if (type.toInt() == 13) {
                    segmentationUpid.segmentationUpidType = parser.nextByte() // 1 byte
                    segmentationUpid.length = parser.nextByte() // 1 byte
                    bytesRead += 2

                    // Inside a type 13 container, the entry's own type and length drive the
                    // parsing below in place of the outer values.
                    upidLength = segmentationUpid.length.toInt()
                    upidType = segmentationUpid.segmentationUpidType
                }

                // Every branch stores some result. Types without a decoder get an empty signal ID
                // but still have their bytes consumed.
                when (upidType.toInt()) {
                    8 -> { // decimal integer
                        val signalIdBytes = readBytes(parser, upidLength)

                        bytesRead += upidLength

                        segmentationUpid.signalId = parseBytesAsNumber(signalIdBytes)
                    }

                    10 -> { // EIDR
                        val signalIdBytes = readBytes(parser, upidLength)

                        bytesRead += upidLength

                        segmentationUpid.signalId = formatAsEIDRId(signalIdBytes)
                    }

                    1, 3, 9, 14 -> { // ASCII text
                        val signalIdBytes = readBytes(parser, upidLength)

                        bytesRead += upidLength

                        segmentationUpid.signalId = parseBytesAsAscii(signalIdBytes)
                    }

                    // This format starts with a 4-byte identifier, read as ASCII text, that
                    // selects how the rest is decoded.
                    12 -> {

                        val segmentationUpidBytes = readBytes(parser, SEG_UPID_TYPE_MPU_FORMAT_IN_BYTES) // 4 byte

                        bytesRead += SEG_UPID_TYPE_MPU_FORMAT_IN_BYTES

                        val formatIdentifier = parseBytesAsAscii(segmentationUpidBytes)

                        when (formatIdentifier) {
                            SegmentationDescriptor.FORMAT_IDENTIFIER_VMNU -> {
                                // Skip one byte, then read the program ID and convert it to hex.
                                parser.nextByte()
                                // This branch always consumes 4+1+16+5 = 26 bytes, whatever
                                // upidLength says.
                                val viacomProgramIdBytes =
                                    readBytes(parser, SEG_UPID_TYPE_MPU_SIGNAL_ID_IN_BYTES) // 16 bytes
                                bytesRead += 1 + SEG_UPID_TYPE_MPU_SIGNAL_ID_IN_BYTES
                                segmentationUpid.signalId =
                                    formatAsViacomProgramId(buildBytesAsHex(viacomProgramIdBytes))

                                // The remaining 5 bytes are discarded.
                                readBytes(parser, RESERVED_5_BYTES) // 5 bytes
                                bytesRead += RESERVED_5_BYTES
                            }

                            SegmentationDescriptor.FORMAT_IDENTIFIER_NBCU -> {
                                // The NBCU payload is the rest of the UPID after the 4-byte
                                // identifier and is decoded as JSON text.
                                val nbcuDataLength = upidLength - SEG_UPID_TYPE_MPU_FORMAT_IN_BYTES
                                val nbcuData = formatAsNBCUData(readBytes(parser, nbcuDataLength))
                                segmentationUpid.signalId = nbcuData.signalId
                                segmentationUpid.scte35AdvertData = nbcuData
                                bytesRead += nbcuDataLength
                            }

                            else -> {
                                // unknown format identifiers are skipped
                                val unknownDataLength = upidLength - SEG_UPID_TYPE_MPU_FORMAT_IN_BYTES
                                readBytes(parser, unknownDataLength) // read x bytes to abandon
                                bytesRead += unknownDataLength
                            }
                        }
                    }

                    else -> {
                        segmentationUpid.signalId = ""

                        readBytes(parser, upidLength)
                        bytesRead += upidLength
                    }
                }

                segmentationUpids.add(segmentationUpid)
            }
        }
        return Pair(segmentationUpids, bytesRead)
    }

    /**
     * Builds "10.<prefix>/<hex groups>". For example, bytes 0x14 0x00 0x12 0xAB 0x03 give prefix
     * 5120, and the dash test (index-1)%2 puts a dash after each second hex byte, giving
     * "10.5120/12AB-03". At least two bytes are needed for the prefix.
     */
    private fun formatAsEIDRId(bytes: UByteArray): String {
        val builder = StringBuilder("10.")

        // The first two bytes hold the prefix as a decimal number
        val prefix = (bytes[0].toInt() shl BITS_PER_BYTE) or bytes[1].toInt()
        builder.append(prefix.toString(RADIX_DEC))
        builder.append("/")

        // The remaining bytes are written as hex, grouped by two bytes
        for (index in 2..<bytes.size) {
            // Each byte is written as two upper-case hex digits, so 0x03 becomes "03".
            val hex = bytes[index].toString(RADIX_HEX).padStart(HEX_DIGIT_PER_BYTE, '0')
                .uppercase()
            builder.append(hex)
            if ((index - 1) % HEX_DIGIT_PER_BYTE == 0) {
                builder.append("-")
            }
        }

        // Only the trailing '-' after the last group is stripped; zeros in the last group are
        // kept.
        return builder.trimEnd { it == '-' }.toString()
    }

    /**
     * Needs at least 20 hex digits. With the 16 bytes read in the VMNU branch there are 32 digits,
     * so the last group has 12.
     */
    private fun formatAsViacomProgramId(byteBuilder: StringBuilder): String {
        // Groups the hex digits as 8-4-4-4-rest
        return StringBuilder().apply {
            append(byteBuilder.substring(0, 8))
            append("-")
            append(byteBuilder.substring(8, 12))
            append("-")
            append(byteBuilder.substring(12, 16))
            append("-")
            append(byteBuilder.substring(16, 20))
            append("-")
            append(byteBuilder.substring(20))
        }.toString()
    }

    /**
     * The lenient decoder skips unknown keys and invalid values. If decoding still fails, the
     * fallback keeps only the asset ID, and an empty string when even that cannot be extracted.
     */
    private fun formatAsNBCUData(bytes: UByteArray): TimedMetadataHandler {

        val nbcuJsonString = parseBytesAsAscii(bytes)

        return try {
            // A new Json configuration is built on each call.
            Json {
                ignoreUnknownKeys = true
                coerceInputValues = true
                isLenient = true
            }
                .decodeFromString(
                    TimedMetadataHandler.serializer(),
                    nbcuJsonString
                )

        } catch (e: Exception) {
            TimedMetadataHandler(parseAssetId(nbcuJsonString))
        }
    }

    private fun parseAssetId(jsonString: String): String {
        return try {
            // This uses the default Json parser. Any error, or a missing or non-primitive assetId,
            // yields "".
            val jsonElement = Json.parseToJsonElement(jsonString)
            jsonElement.jsonObject["assetId"]?.jsonPrimitive?.content ?: ""
        } catch (_: Exception) {
            ""
        }
    }

    // endregion

    // region private helper conversion methods

    private fun parseBytesAsNumber(bytes: UByteArray): String {
        // Write all bytes as one binary string, then read it back as an unsigned number
        val builder = StringBuilder()
        // Masking with 0xFF and padding to 8 digits gives every byte exactly 8 bits, so leading
        // zero bytes keep their place.
        for (byteValue in bytes) {
            val binary = (byteValue.toInt() and BYTE_MASK).toString(RADIX_BIN)
            builder.append(binary.padStart(BITS_PER_BYTE, '0'))
        }

        var mpuSignalId = 0uL
        // The bit string is reversed so that the index equals the bit weight. For example, bytes
        // 0x01 0x02 give "0000000100000010" and the value 258.
        builder.toString().reversed().forEachIndexed { index, bit ->
            if (bit == '1') {
                mpuSignalId = mpuSignalId or (1uL shl index)
            }
        }
        return mpuSignalId.toString(RADIX_DEC)
    }

    private fun parseBytesAsAscii(bytes: UByteArray): String {
        // decodeToString decodes as UTF-8 and replaces malformed sequences instead of throwing.
        return bytes.toByteArray().decodeToString()
    }

    private fun getHexFromByte(byteValue: UByte): String {
        return (byteValue.toInt() and BYTE_MASK).toString(RADIX_HEX).padStart(HEX_DIGIT_PER_BYTE, '0')
    }

    private fun buildBytesAsHex(bytes: UByteArray): StringBuilder {
        val builder = StringBuilder()
        for (byteValue in bytes) {
            builder.append(getHexFromByte(byteValue = byteValue))
        }

        return builder

    }

    /**
     * Reads exactly number bytes in order. A count of 0 returns an empty array without advancing
     * the parser.
     */
    private fun readBytes(parser: BitField.Parser, number: Int): UByteArray {
        val readBytesArray = UByteArray(number) // create variable sized byte array

        for (i in 0..<number) {
            readBytesArray[i] = parser.nextByte().toUByte() // 1 byte
        }

        return readBytesArray
    }

    /**
     * True only for non-manifest input with non-empty content and a type ID that maps through
     * SegmentationTypeId.valueOfId to one of the approved IDs.
     */
    private fun isValidSignal(
        isManifest: Boolean,
        contentData: String,
        segmentationTypeId: Byte?,
        approvedAvailIds: List<SegmentationTypeId>
    ) = (!isManifest && contentData.isNotEmpty() &&
            segmentationTypeId != null && approvedAvailIds.contains(SegmentationTypeId.valueOfId(segmentationTypeId)))

    // endregion

    companion object {

        // region Constants
        const val PTS_ADJUSTMENT_IN_BITS = 33
        // PTS values are 33-bit fields, so they are read into a Long.
        const val PTS_TIME_IN_BITS = 33

        const val RESERVED_7_BITS = 7
        const val RESERVED_6_BITS = 6
        const val RESERVED_5_BITS = 5
        // Counts bytes, unlike the other RESERVED constants, which count bits; it is used for the
        // trailing bytes of the VMNU format.
        const val RESERVED_5_BYTES = 5
        const val RESERVED_4_BITS = 4
        const val RESERVED_2_BITS = 2

        // Splice command types
        const val SPLICE_NULL = 0
        const val SPLICE_SCHEDULE = 4
        const val SPLICE_INSERT = 5
        const val TIME_SIGNAL = 6
        const val BANDWIDTH_RESERVATION = 7

        // Splice descriptor tags
        const val AVAIL_DESCRIPTOR = 0
        const val DTMF_DESCRIPTOR = 1
        const val SEGMENTATION_DESCRIPTOR = 2

        const val AVAIL_DESCRIPTOR_LENGTH_IN_BYTES = 9
        const val COMPONENT_LENGTH_IN_BYTES = 6

        const val SPLICE_EVENT_ID_IN_BITS = 32
        const val SEGMENTATION_EVENT_ID_IN_BITS = 32
        const val UNIQUE_PROGRAM_ID_IN_BITS = 16
        const val DEVICE_RESTRICTIONS_IN_BITS = 2
        const val DTMF_COUNT_IN_BITS = 3

        const val TIER_IN_BITS = 12
        const val SPLICE_COMMAND_LENGTH_IN_BITS = 12
        const val IDENTIFIER_IN_BITS = 32

        const val SECTION_LENGTH_IN_BITS = 12 // 12 bits

        const val ENCRYPTION_ALGORITHM_IN_BITS = 6


        const val SEG_UPID_TYPE_MPU_FORMAT_IN_BYTES = 4
        // 16 bytes, written in hex; this gives the 32 hex digits that formatAsViacomProgramId
        // groups.
        const val SEG_UPID_TYPE_MPU_SIGNAL_ID_IN_BYTES = 0x10
        const val PROVIDER_AVAIL_ID_IN_BITS = 32

        // The loop length is 16 bits, so it can count up to 65535 descriptor bytes.
        const val SPLICE_DESCRIPTOR_LOOP_LENGTH_IN_BITS = 16

        // Constants for building hex values
        const val HEX_DIGIT_PER_BYTE = 2
        const val BITS_PER_BYTE = 8
        // Masking with 0xFF keeps the value in the range 0 to 255 before the digits are formatted.
        const val BYTE_MASK = 0xFF

        // Radix constants for number conversion (base)
        const val RADIX_HEX = 0x10  // Hexadecimal (base 16)
        const val RADIX_DEC = 0x0A  // Decimal (base 10)
        const val RADIX_BIN = 0x02  // Binary (base 2)


        const val CRC32_IN_BITS = 32


        const val BITS_IN_BOOLEAN = 1

        // A tag byte of 0xFF becomes this value when the signed Byte is widened to Int.
        const val INVALID_VALUE = -0x1

        // endregion

    }

}
