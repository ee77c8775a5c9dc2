/*
 * Mutable record of a playlist identifier and the item's position within it.
 */
package com.sky.core.player.addon.common.data

data class PlaylistData(var playlistIdentifier: String?, var positionInPlaylist: Int)
