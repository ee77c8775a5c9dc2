/*
 * Mutable model of a splice insert command's fields, with a nested BreakDuration for the break
 * length and auto-return flag. Numeric and flag fields default to zero or false, and toString
 * joins all of them, including the nested objects' own strings.
 */
package com.sky.core.player.sdk.addon.scte35Parser

class SpliceInsert {
    var spliceEventID: Long = 0
    var spliceEventCancelIndicator: Boolean = false
    var outOfNetworkIndicator: Boolean = false
    var programSpliceFlag: Boolean = false

    var spliceImmediateFlag: Boolean = false
    var availNum: Byte = 0
    var availsExpected: Byte = 0
    var durationFlag: Boolean = false

    var uniqueProgramID: Int = 0

    /**
     * Starts as a fresh SpliceTime rather than null, and its non-null type means readers never
     * need a null check.
     */
    var spliceTime: SpliceTime = SpliceTime()

    /**
     * Likewise non-null by default, though its duration stays null until set.
     */
    var breakDuration: BreakDuration = BreakDuration()

    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("SpliceInsert{")
            .append("spliceEventID=").append(spliceEventID)
            .append(", spliceEventCancelIndicator=").append(spliceEventCancelIndicator)
            .append(", outOfNetworkIndicator=").append(outOfNetworkIndicator)
            .append(", programSpliceFlag=").append(programSpliceFlag)
            .append(", spliceTime=").append(spliceTime)
            .append(", durationFlag=").append(durationFlag)
            .append(", spliceImmediateFlag=").append(spliceImmediateFlag)
            .append(", breakDuration=").append(breakDuration)
            .append(", uniqueProgramID=").append(uniqueProgramID)
            .append(", availNum=").append(availNum)
            .append(", availsExpected=").append(availsExpected)
            .append('}')
        return sb.toString()
    }

    class BreakDuration {
        /**
         * Stays null until assigned; toString then prints "not set" instead of a time.
         */
        internal var duration: MpegTime? = null
        var autoReturn: Boolean = false

        override fun toString(): String {
            val timeString = if (duration == null) {
                "not set"
            } else {
                duration!!.toString()
            }

            return "BreakDuration{" +
                    "autoReturn=" + autoReturn +
                    ", ptsTime=" + timeString
        }
    }
}
