/*
 * Type token for MediaTailorAdvertServiceFactory, built through generic() so Kodein can resolve it
 * at runtime.
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.mediaTailor.MediaTailorAdvertServiceFactory
import org.kodein.type.TypeToken
import org.kodein.type.generic

class MediaTailorConfigTypeRef : TypeToken<MediaTailorAdvertServiceFactory> by generic<MediaTailorAdvertServiceFactory>()
