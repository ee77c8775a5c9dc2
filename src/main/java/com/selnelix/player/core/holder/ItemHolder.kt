/*
 * Declares a single mutable, nullable slot for the current Playback.
 */
package com.selnelix.player.core.holder

import com.sky.core.player.sdk.di.Playback

interface ItemHolder {
    var item: Playback?
}
