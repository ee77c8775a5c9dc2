package com.sky.core.player.sdk.util

/**
 * The display the content is shown on, as [Capabilities] reports it.
 */
class DisplayInfo
