package com.sky.core.player.sdk.addon.di

import com.sky.core.player.addon.common.util.Logger
import org.kodein.type.TypeReference

/**
 * Captures Logger, not AndroidLogger, which CommonAddonGroupTypeToken captures instead.
 */
class CommonAddonServiceTypeToken : TypeReference<Logger>()
