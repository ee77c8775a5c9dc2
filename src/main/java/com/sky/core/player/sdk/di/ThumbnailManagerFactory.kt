package com.sky.core.player.sdk.di

import android.graphics.Bitmap
import android.util.LruCache
import com.comcast.helio.offline.HelioDownloadService
import com.sky.core.player.sdk.thumbnails.ThumbnailManagerImpl
import com.sky.core.player.sdk.thumbnails.ThumbnailManagerImplArgs
import okhttp3.OkHttpClient
import org.kodein.di.bindings.BindingDI
import org.kodein.di.direct
import org.kodein.di.instance

/**
 * Each call builds a new OkHttpClient from the injected builder. LruCache measures each bitmap
 * by its byte count, so cacheSizeBytes caps the bytes held.
 */
internal val ThumbnailManagerFactory: BindingDI<*>.(ThumbnailManagerImplArgs) -> ThumbnailManagerImpl = {
        args: ThumbnailManagerImplArgs ->
    val config = args.thumbnailConfiguration
    val isDownload = args.isDownload
    val client = di.direct.instance<OkHttpClient.Builder>().build()
    val cache = HelioDownloadService.cache
    val memoryCache: LruCache<String, Bitmap> =
        object : LruCache<String, Bitmap>(args.thumbnailConfiguration.cacheSizeBytes) {
            override fun sizeOf(key: String, value: Bitmap): Int = value.byteCount
        }
    ThumbnailManagerImpl(config, isDownload, client, cache, memoryCache)
}
