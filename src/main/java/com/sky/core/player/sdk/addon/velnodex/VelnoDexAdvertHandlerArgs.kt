/*
 * Groups the add-on, a preferred media type and the Kodein DI container into one argument.
 */
package com.sky.core.player.sdk.addon.velnodex

import org.kodein.di.DI

class VelnoDexAdvertHandlerArgs(val addon: VelnoDexAdvertAddOn, val preferredMediaType: String, val kodein: DI)
