package com.sky.core.player.sdk.addon.di

import org.kodein.di.DI

/**
 * A class that holds the arguments required by the Velnodex session listener
 * @property preferredMediaType A Yo-Space identifier of the prioritised media selection family
 * @property injector An instance of KodeinDI to pass to the session listener
 */
class VelnoDexSessionListenerArgs(
    val preferredMediaType: String,
    val injector: DI,
)
