/*
 * Type token for MediaTailorAdvertServiceFactory2, built through generic() so Kodein can resolve
 * it at runtime.
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.mediaTailor.MediaTailorAdvertServiceFactory2
import org.kodein.type.TypeToken
import org.kodein.type.generic

class MediaTailorEventsTypeRef : TypeToken<MediaTailorAdvertServiceFactory2> by generic<MediaTailorAdvertServiceFactory2>()
