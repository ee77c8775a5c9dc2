/*
 * Mutable holder for the header, command metadata, descriptor list and CRC of one splice info
 * section. Construction only checks the table id; every other field starts at zero, false or an
 * empty list and is assigned afterwards through module-internal setters, and toString renders all
 * of them in one string.
 */
package com.sky.core.player.sdk.addon.scte35Parser

class SpliceInfoSection internal constructor(tableId: Byte) {
    internal var tier: Int = 0
    internal var spliceCommandLength: Int = 0
    internal var spliceCommandType: Byte = 0
    internal var spliceDescriptorLoopLength: Int = 0
    internal var crc32: Int = 0
    internal var protocolVersion: Byte = 0
    internal var ptsAdjustment: Long = 0
    internal var cwIndex: Byte = 0
    internal var encryptionAlgorithm: Byte = 0

    internal var sectionSyntaxIndicator: Boolean = false
    internal var privateIndicator: Boolean = false
    internal var encryptedPacket: Boolean = false

    internal var sectionLength: Int = 0

    /**
     * Fixed list instance; because the property is a val, descriptors are added to it rather than
     * the list being replaced.
     */
    internal val spliceDescriptors: MutableList<SpliceDescriptor> = ArrayList()

    init {
        // TABLE_ID is an Int, so it is narrowed to a byte before comparing: 0xFC (252) becomes -4,
        // which equals a tableId byte holding 0xFC; any other id throws IllegalArgumentException.
        require(tableId == TABLE_ID.toByte()) { "Splice info section did not equal 0xFC.  Input value was $tableId" }
    }

    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("SpliceInfoSection{")
            .append("sectionSyntaxIndicator=").append(sectionSyntaxIndicator)
            .append(", privateIndicator=").append(privateIndicator)
            .append(", sectionLength=").append(sectionLength)
            .append(", protocolVersion=").append(protocolVersion)
            .append(", encryptedPacket=").append(encryptedPacket)
            .append(", encryptionAlgorithm=").append(encryptionAlgorithm)
            .append(", ptsAdjustment=").append(ptsAdjustment)
            .append(", cwIndex=").append(cwIndex)
            .append(", tier=").append(tier)
            .append(", spliceCommandLength=").append(spliceCommandLength)
            .append("\n, spliceCommandType=").append(spliceCommandType)
            .append(", spliceDescriptorLoopLength=").append(spliceDescriptorLoopLength)
            .append(", spliceDescriptors=").append(spliceDescriptors)
            .append(", crc32=").append(crc32)
            .append('}')
        return sb.toString()
    }

    companion object {
        const val TABLE_ID: Int = 0xFC
    }
}
