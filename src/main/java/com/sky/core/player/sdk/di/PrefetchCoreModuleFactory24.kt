package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.sessionController.SessionContentManagerImpl
import org.kodein.type.TypeReference

// Keeps the full generic type at runtime for a Kodein type token.
class PrefetchCoreModuleFactory24: TypeReference<SessionContentManagerImpl>()
