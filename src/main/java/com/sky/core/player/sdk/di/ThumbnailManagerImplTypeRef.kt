/*
 * Kodein type token for the concrete ThumbnailManagerImpl class, as opposed to ThumbnailManager.
 */
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.thumbnails.ThumbnailManagerImpl
import org.kodein.type.TypeToken
import org.kodein.type.generic

internal class ThumbnailManagerImplTypeRef : TypeToken<ThumbnailManagerImpl> by generic<ThumbnailManagerImpl>()
