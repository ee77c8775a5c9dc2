package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.data.PrefetchingControllerArgs
import org.kodein.type.TypeReference

// Keeps the full generic type at runtime for a Kodein type token.
class PrefetchCoreModuleFactory9: TypeReference<PrefetchingControllerArgs>()
