package com.sky.core.player.sdk.addon.ttml

/**
 * Reads timed-text (TTML) metadata into events and its time values into milliseconds.
 */
interface TTMLParser {
    fun isValid(timedTextMetaData: String): Boolean

    fun parse(ttmlContent: String): List<TTMLEvent>

    fun parseTime(inputTextTime: String?): Long
}
