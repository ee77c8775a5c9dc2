package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.thumbnails.ThumbnailManager
import org.kodein.type.TypeReference

/**
 * Names the ThumbnailManager interface; ThumbnailManagerImplTypeRef names the implementation.
 */
internal class ThumbnailManagerTypeRef : TypeReference<ThumbnailManager>()
