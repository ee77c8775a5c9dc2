package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.data.AddonManagerArgs
import org.kodein.type.TypeReference

/**
 * Subclassing keeps AddonManagerArgs available at runtime despite generic erasure.
 */
class ContentDataSourceToken : TypeReference<AddonManagerArgs>()
