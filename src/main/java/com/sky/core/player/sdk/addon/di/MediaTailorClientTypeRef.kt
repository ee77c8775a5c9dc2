package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.mediaTailor.network.MediaTailorNetworkServiceImpl
import org.kodein.type.TypeReference

/**
 * Concrete-class key, separate from the MediaTailorNetworkService interface binding's key.
 */
class MediaTailorClientTypeRef : TypeReference<MediaTailorNetworkServiceImpl>()
