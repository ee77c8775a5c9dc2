/*
 * Kodein type token for PlayerContext, exposed to public inline functions by @PublishedApi.
 */
package com.sky.core.player.sdk.addon.adobe

import playercore.PlayerContext
import org.kodein.type.TypeToken
import org.kodein.type.generic

@PublishedApi
internal class ContextTypeToken : TypeToken<PlayerContext> by generic<PlayerContext>()
