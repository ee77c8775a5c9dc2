/*
 * Implements ItemHolder with a plain field that starts as null.
 */
package com.selnelix.player.core.holder

import com.sky.core.player.sdk.di.Playback

class ItemHolderImpl : ItemHolder {
    override var item: Playback? = null
}
