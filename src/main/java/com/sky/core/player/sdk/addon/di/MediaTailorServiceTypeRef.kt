/*
 * Type token for the MediaTailorNetworkService interface, built through generic() so Kodein can
 * resolve it at runtime.
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.mediaTailor.network.MediaTailorNetworkService
import org.kodein.type.TypeToken
import org.kodein.type.generic

class MediaTailorServiceTypeRef : TypeToken<MediaTailorNetworkService> by generic<MediaTailorNetworkService>()
