package com.sky.core.player.sdk.addon.adobe

import playercore.PlayerContext
import org.kodein.type.TypeReference

@PublishedApi
internal class ContextTypeToken : TypeReference<PlayerContext>()
