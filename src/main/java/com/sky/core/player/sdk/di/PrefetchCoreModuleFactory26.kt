package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.util.ManifestManipulatorUtilImpl
import org.kodein.type.TypeReference

// Keeps the full generic type at runtime for a Kodein type token.
class PrefetchCoreModuleFactory26: TypeReference<ManifestManipulatorUtilImpl>()
