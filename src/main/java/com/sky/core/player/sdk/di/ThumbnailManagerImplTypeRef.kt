package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.thumbnails.ThumbnailManagerImpl
import org.kodein.type.TypeReference

/**
 * Concrete ThumbnailManagerImpl type, distinct from the ThumbnailManager interface token.
 */
internal class ThumbnailManagerImplTypeRef : TypeReference<ThumbnailManagerImpl>()
