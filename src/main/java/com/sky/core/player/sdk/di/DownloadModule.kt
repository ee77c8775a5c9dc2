/*
 * Wires download and offline-playback objects into a Kodein module built from an Android Context.
 * The download tracker and the offline CacheDataSource factory both hand HelioDownloadService the
 * same directory from buildDownloadDirectoryFile and a NoOpCacheEvictor. An HTTP factory carrying
 * the SDK user agent feeds both the tracker and the license manager. Most bindings are singletons;
 * the license manager is rebuilt on each retrieval and StatFs once per file.
 */
package com.sky.core.player.sdk.di

import android.content.Context
import android.os.StatFs

import com.comcast.helio.offline.DownloadTracker
import com.comcast.helio.offline.HelioDownloadService
import com.comcast.helio.offline.OfflineDrmLicenseManagerImpl
import com.comcast.helio.offline.OfflineLicenseManager
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.DummyDataSource
import com.google.android.exoplayer2.upstream.FileDataSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor
import com.sky.core.player.sdk.downloads.DownloadServiceImpl
import com.sky.core.player.sdk.downloads.DownloadUtil
import com.sky.core.player.sdk.util.userAgent

import java.io.File

import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.factory
import org.kodein.di.provider
import org.kodein.di.singleton

/**
 * Module containing all the bindings required for downloads usage.
 */
object DownloadModule : ParameterisedModule<Context> {

    /**
     * Tag of the [CacheDataSource.Factory] binding used for offline playback,
     * built in [buildOfflineCacheDataSource].
     */
    const val DOWNLOAD_CACHE_DATA_SOURCE = "download_storage_cache"

    /**
     * Subdirectory name under the external or internal app files directory, shared by downloading
     * and offline playback.
     */
    internal const val DOWNLOAD_STORAGE_DIR = "downloads"

    override fun module(t: Context): DI.Module = DI.Module("DownloadModule-helioplayer") {

        bind<File>() with singleton {
            buildDownloadDirectoryFile(t)
        }

        bind<DownloadTracker>() with singleton {
            buildDownloadTracker(t)
        }

        bind<DownloadUtil>() with singleton {
            DownloadUtil()
        }

        // A provider builds a new OfflineDrmLicenseManagerImpl, with its own HTTP factory, each
        // time one is retrieved.
        bind<OfflineLicenseManager>() with provider {
            buildOfflineLicenseManager(t)
        }

        bind<CacheDataSource.Factory>(tag = DOWNLOAD_CACHE_DATA_SOURCE) with singleton {
            buildOfflineCacheDataSource(t)
        }

        // Takes the File at retrieval time, so callers can query filesystem stats for any path,
        // such as the download directory.
        bind<StatFs>() with factory { file: File ->
            StatFs(file.path)
        }
    }

    /**
     * getExternalFilesDir can return null when external storage is unavailable, so this falls back
     * to filesDir, giving for example <filesDir>/downloads.
     */
    fun buildDownloadDirectoryFile(context: Context) =
        File(context.getExternalFilesDir(null) ?: context.filesDir, DOWNLOAD_STORAGE_DIR)

    /**
     * Reads only from the cache: the DummyDataSource upstream means a miss is never fetched from
     * the network, and the null write sink means playback writes nothing back.
     */
    private fun buildOfflineCacheDataSource(context: Context): CacheDataSource.Factory {
        val downloadDirectory = buildDownloadDirectoryFile(context)
        val downloadCacheEvictor = buildCacheEvictor()
        return CacheDataSource.Factory()
            .setCache(HelioDownloadService.getOrCreateCache(context.applicationContext, downloadDirectory, downloadCacheEvictor))
            .setUpstreamDataSourceFactory(DummyDataSource.FACTORY)
            .setCacheReadDataSourceFactory(FileDataSource.Factory())
            .setCacheWriteDataSinkFactory(null)
            .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
            .setEventListener(null)
    }

    fun buildHttpDataSource(): DefaultHttpDataSource.Factory =
        DefaultHttpDataSource.Factory().setUserAgent(userAgent())

    /**
     * Never evicts, so downloaded content stays until removed explicitly.
     */
    fun buildCacheEvictor(): NoOpCacheEvictor = NoOpCacheEvictor()

    private fun buildDownloadTracker(context: Context): DownloadTracker {
        val downloadDirectory = buildDownloadDirectoryFile(context)
        val downloadCacheEvictor = buildCacheEvictor()
        val upstreamDataSourceFactory = buildHttpDataSource()
        return HelioDownloadService.getOrCreateDownloadTracker(
            context,
            DownloadServiceImpl::class.java,
            downloadDirectory,
            downloadCacheEvictor,
            upstreamDataSourceFactory,
        )
    }

    private fun buildOfflineLicenseManager(context: Context): OfflineLicenseManager {
        return OfflineDrmLicenseManagerImpl(context, buildHttpDataSource())
    }
}
