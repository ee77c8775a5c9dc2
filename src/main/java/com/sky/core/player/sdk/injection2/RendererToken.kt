/*
 * Kodein type token for Playback from the di package, obtained through generic().
 */
package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.di.Playback
import org.kodein.type.TypeToken
import org.kodein.type.generic

class RendererToken : TypeToken<Playback> by generic<Playback>()
