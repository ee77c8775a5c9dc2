package com.sky.core.player.sdk.di

import org.kodein.type.TypeReference

/**
 * Subclassing TypeReference keeps Long as a Kodein runtime type key.
 */
internal class LongTypeToken : TypeReference<Long>()
