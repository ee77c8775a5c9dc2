package com.sky.core.player.sdk.di

import android.net.Uri
import org.kodein.type.TypeReference

// Keeps the full generic type at runtime for a Kodein type token.
class PrefetchCoreModuleFactory25: TypeReference<Uri.Builder?>()
