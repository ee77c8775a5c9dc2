package com.sky.core.player.sdk.util

/**
 * The video decoder profile the device offers, as [Capabilities] reports it.
 */
class DecoderProfile
