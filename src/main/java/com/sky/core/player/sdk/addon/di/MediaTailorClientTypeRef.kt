/*
 * Type token for MediaTailorNetworkServiceImpl, built through generic() so Kodein can resolve it
 * at runtime.
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.mediaTailor.network.MediaTailorNetworkServiceImpl
import org.kodein.type.TypeToken
import org.kodein.type.generic

class MediaTailorClientTypeRef : TypeToken<MediaTailorNetworkServiceImpl> by generic<MediaTailorNetworkServiceImpl>()
