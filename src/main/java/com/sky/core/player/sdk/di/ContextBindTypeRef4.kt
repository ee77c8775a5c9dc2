package com.sky.core.player.sdk.di

import android.content.Context
import org.kodein.type.TypeReference

/**
 * Captures Android Context as a Kodein type token for binding.
 */
class ContextBindTypeRef4 : TypeReference<Context>()
