/*
 * Kodein type token for ThumbnailManager; ThumbnailManagerImplTypeRef is a separate token for
 * ThumbnailManagerImpl.
 */
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.thumbnails.ThumbnailManager
import org.kodein.type.TypeToken
import org.kodein.type.generic

internal class ThumbnailManagerTypeRef : TypeToken<ThumbnailManager> by generic<ThumbnailManager>()
