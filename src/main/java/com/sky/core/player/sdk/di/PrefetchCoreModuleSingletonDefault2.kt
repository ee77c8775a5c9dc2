package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.util.UrlUtil
import org.kodein.type.TypeToken
import org.kodein.type.generic

// Keeps the full generic type at runtime for a Kodein type token.
class PrefetchCoreModuleSingletonDefault2: TypeToken<UrlUtil> by generic<UrlUtil>()
