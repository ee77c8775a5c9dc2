/*
 * Holds the content type, primary URL and user agent together.
 */
package com.sky.core.player.sdk.addon.velnodex

import com.sky.core.player.addon.common.playback.ContentType

data class VelnoDexSessionArgs(val commonPlaybackType: ContentType, val primaryUrl:String, val userAgent:String)
