package com.sky.core.player.sdk.di

import android.net.Uri
import org.kodein.type.TypeToken
import org.kodein.type.generic

// Keeps the full generic type at runtime for a Kodein type token.
class PrefetchCoreModuleFactory25: TypeToken<Uri.Builder> by generic<Uri.Builder>()
