/*
 * Holds one channel's logo, schedule URL, key and classification.
 */
package com.selnelix.tvGuide

class TvGuideChannelUiModel(
    val channelImageUrl: String, private val channelImageUrlAlt: String, val scheduleUrl: String,
    private val serviceKey: String, val classification: String)
