package com.comcast.helio.api.player

/**
 * Player events listener.
 */
interface PlayerListener
