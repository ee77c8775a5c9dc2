/*
 * Bundles a session with a session listener as one value.
 */
package com.sky.core.player.sdk.addon.velnodex

data class VelnoDexListenerArgs(val session: VelnoDexSession,val sessionListener:VelnoDexSessionListener)
