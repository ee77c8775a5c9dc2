/*
 * Captures MediaTailorNetworkService as a Kodein runtime type token, delegating TypeToken members
 * to generic().
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.mediaTailor.network.MediaTailorNetworkService
import org.kodein.type.TypeToken
import org.kodein.type.generic

class MediaTailorServiceTypeToken : TypeToken<MediaTailorNetworkService> by generic<MediaTailorNetworkService>()
