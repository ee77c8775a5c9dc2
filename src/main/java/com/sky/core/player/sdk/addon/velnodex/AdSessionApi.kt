package com.sky.core.player.sdk.addon.velnodex

/**
 * Marker interface implemented by [AdSessionHandler].
 */
interface AdSessionApi
