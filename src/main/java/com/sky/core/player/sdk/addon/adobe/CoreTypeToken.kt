/*
 * Kodein type token for PlayerCore, usable from public inline functions.
 */
package com.sky.core.player.sdk.addon.adobe

import playercore.PlayerCore
import org.kodein.type.TypeToken
import org.kodein.type.generic

@PublishedApi
internal class CoreTypeToken : TypeToken<PlayerCore> by generic<PlayerCore>()
