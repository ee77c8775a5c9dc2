package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.drm.DrmProviderImpl
import org.kodein.type.TypeReference

/**
 * Concrete DrmProviderImpl, keyed apart from DrmProvider in EventBusToken.
 */
class PlayerStatusToken : TypeReference<DrmProviderImpl>()
