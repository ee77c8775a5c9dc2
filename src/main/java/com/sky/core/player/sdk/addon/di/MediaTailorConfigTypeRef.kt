package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.mediaTailor.MediaTailorAdvertServiceFactory
import org.kodein.type.TypeReference

/**
 * Kodein type token, kept distinct from the MediaTailorAdvertServiceFactory2 key.
 */
class MediaTailorConfigTypeRef : TypeReference<MediaTailorAdvertServiceFactory>()
