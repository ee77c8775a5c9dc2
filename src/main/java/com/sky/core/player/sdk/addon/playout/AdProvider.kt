/*
 * Names the two ad providers: Adobe and Freewheel.
 */
package com.sky.core.player.sdk.addon.playout

enum class AdProvider {
    Adobe,
    Freewheel
}
