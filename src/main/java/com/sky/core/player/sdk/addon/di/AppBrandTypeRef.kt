package com.sky.core.player.sdk.addon.di

import shared.AppBrand
import org.kodein.type.TypeReference

/**
 * Type token naming AppBrand for Kodein binding and lookup by full type.
 */
class AppBrandTypeRef : TypeReference<AppBrand>()
