package com.sky.core.player.sdk.addon.di

import com.sky.core.player.addon.common.util.AndroidLogger
import org.kodein.type.TypeReference

/**
 * Captures AndroidLogger, the concrete type TaggedServiceFactory returns.
 */
class CommonAddonGroupTypeToken : TypeReference<AndroidLogger>()
