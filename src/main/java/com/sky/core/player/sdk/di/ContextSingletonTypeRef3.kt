package com.sky.core.player.sdk.di

import android.content.Context
import org.kodein.type.TypeReference

/**
 * Captures Android Context as a Kodein type token for singleton bindings.
 */
class ContextSingletonTypeRef3 : TypeReference<Context>()
