package com.sky.core.player.sdk.addon.di

import org.kodein.type.TypeReference

/**
 * Plain Int token; lookups by this type alone cannot tell the buffer limit from other Ints.
 */
class BufferLimitTypeRef : TypeReference<Int>()
