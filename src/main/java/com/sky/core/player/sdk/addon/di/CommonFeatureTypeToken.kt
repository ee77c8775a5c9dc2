package com.sky.core.player.sdk.addon.di

import com.sky.core.player.addon.common.CommonFeatureType
import org.kodein.type.TypeReference

/**
 * Captures CommonFeatureType, the type CommonServiceProvider returns.
 */
class CommonFeatureTypeToken : TypeReference<CommonFeatureType>()
