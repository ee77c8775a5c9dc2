package com.sky.core.player.sdk.di

import org.kodein.type.TypeReference

/**
 * The subclass keeps Boolean readable at runtime despite erasure, so Kodein can key on it.
 */
class DownloadSingletonBooleanType: TypeReference<Boolean>() {}
