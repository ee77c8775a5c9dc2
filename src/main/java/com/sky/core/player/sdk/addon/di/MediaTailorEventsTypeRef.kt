package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.mediaTailor.MediaTailorAdvertServiceFactory2
import org.kodein.type.TypeReference

/**
 * Kodein type token, kept distinct from the MediaTailorAdvertServiceFactory key.
 */
class MediaTailorEventsTypeRef : TypeReference<MediaTailorAdvertServiceFactory2>()
