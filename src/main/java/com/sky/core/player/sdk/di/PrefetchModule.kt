/*
 * Builds a Kodein DI module that sets up on-disk prefetching of media. It binds, under string
 * tags, a storage directory, an LRU evictor, a database provider, an HTTP upstream factory and a
 * cache-backed data source factory that combines them, plus a one-thread executor, a singleton
 * manager and a per-call component factory. The cache data source binding resolves the four tagged
 * bindings above it. The Cache it builds is kept in the object, so it is shared by every module
 * built from this object.
 */
package com.sky.core.player.sdk.di

import android.content.Context
import com.google.android.exoplayer2.database.DatabaseProvider
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.FileDataSource
import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.upstream.cache.CacheDataSink
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.CacheEvictor
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.sky.core.player.sdk.prefetch.PrefetchManager
import com.sky.core.player.sdk.prefetch.PrefetchManagerImpl
import com.sky.core.player.sdk.prefetch.PrefetchingComponentArgs
import com.sky.core.player.sdk.prefetch.PrefetchingComponentImpl
import com.sky.core.player.sdk.util.userAgent
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.factory
import org.kodein.di.instance
import org.kodein.di.singleton

/**
 * Binds the prefetch components as a separate DI module, which callers then import explicitly:
 * ```
 * val di = DI {
 *      import(playerModule)
 *      import(PrefetchModule.module(context))  // required for the prefetcher
 * }
 * ```
 */
object PrefetchModule : ParameterisedModule<Context> {

    /**
     * Names the subfolder under the app's files directory and is also the DI tag for the File
     * binding.
     */
    const val PREFETCH_STORAGE_DIR = "prefetch"
    /**
     * Equals 1,048,576,000 bytes, the total size the LRU evictor keeps the cache under.
     */
    const val PREFETCH_CACHE_SIZE: Long = 1024 * 1024 * 1000 // 1 GB
    const val PREFETCH_DATASOURCE_FACTORY: String = "prefetch_ds_factory"
    const val PREFETCH_EXOPLAYER_DB: String = "prefetch_exo_db"
    const val PREFETCH_CACHE_DATA_SOURCE: String = "prefetch_storage_cache"
    const val PREFETCH_CACHE_EVICTOR: String = "prefetch_cache_evictor"
    /**
     * With a fixed pool of one thread, submitted prefetch tasks run one at a time in submission
     * order.
     */
    const val PREFETCH_EXECUTOR_THREAD_COUNT: Int = 1
    const val PREFETCH_EXECUTOR: String = "prefetch_executor"

    /**
     * Set only by getOrCreateSimpleCache and kept for the object's lifetime, so it outlives any
     * single DI container.
     */
    private var simpleCache: Cache? = null

    private fun buildPrefetchDirectoryFile(context: Context): File {
        // getExternalFilesDir returns null when external storage is unavailable, so the internal
        // files directory is used instead.
        val cacheDir = context.getExternalFilesDir(null) ?: context.filesDir
        cacheDir.apply {
            // Only builds the path; this method does not create the directory.
            val prefetchDir = File(this, PREFETCH_STORAGE_DIR)
            return prefetchDir
        }
    }

    private fun buildPrefetchCacheEvictor(): LeastRecentlyUsedCacheEvictor {
        return LeastRecentlyUsedCacheEvictor(PREFETCH_CACHE_SIZE)
    }

    /**
     * DefaultHttpDataSource refuses redirects between http and https unless cross-protocol
     * redirects are allowed.
     */
    private fun buildHttpDataSource(): DefaultHttpDataSource.Factory {
        return DefaultHttpDataSource.Factory()
            .setUserAgent(userAgent())
            .setAllowCrossProtocolRedirects(true)
    }

    private fun buildPrefetchCacheDataSourceFactory(
        prefetchDirectoryFile: File,
        prefetchCacheEvictor: CacheEvictor,
        databaseProvider: DatabaseProvider,
        prefetchDataSourceFactory: DataSource.Factory
    ): CacheDataSource.Factory {
        val cache = getOrCreateSimpleCache(prefetchDirectoryFile, prefetchCacheEvictor, databaseProvider)
        // Reads are served from cache files through FileDataSource; misses go to the HTTP upstream
        // while CacheDataSink writes the bytes into the same cache. FLAG_IGNORE_CACHE_ON_ERROR
        // makes a request bypass the cache after a cache error.
        return CacheDataSource.Factory()
            .setCache(cache)
            .setUpstreamDataSourceFactory(prefetchDataSourceFactory)
            .setCacheReadDataSourceFactory(FileDataSource.Factory())
            .setCacheWriteDataSinkFactory(
                CacheDataSink.Factory()
                    .setCache(cache)
                    .setFragmentSize(CacheDataSink.DEFAULT_FRAGMENT_SIZE)
            )
            .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
    }

    // A single SimpleCache is shared, as only one instance may use a cache directory at a time
    private fun getOrCreateSimpleCache(
        prefetchDirectoryFile: File,
        prefetchCacheEvictor: CacheEvictor,
        databaseProvider: DatabaseProvider
    ): Cache {
        // The first call's arguments decide the cache; later calls ignore the directory, evictor
        // and database passed and return the stored instance.
        if (simpleCache == null) {
            simpleCache = SimpleCache(prefetchDirectoryFile, prefetchCacheEvictor, databaseProvider)
        }
        return simpleCache!!
    }

    /**
     * With allowSilentOverride false, binding any of these type and tag pairs again without an
     * explicit override fails when the container is built.
     */
    override fun module(context: Context): DI.Module = DI.Module(name = "${PrefetchModule::class.java.simpleName}-helioplayer", allowSilentOverride = false) {
        bind<File>(PREFETCH_STORAGE_DIR) with singleton {
            val file = buildPrefetchDirectoryFile(context)
            file
        }

        bind<LeastRecentlyUsedCacheEvictor>(PREFETCH_CACHE_EVICTOR) with singleton { buildPrefetchCacheEvictor() }

        bind<StandaloneDatabaseProvider>(PREFETCH_EXOPLAYER_DB) with singleton {
            // The application context is used so the provider holds no Activity.
            StandaloneDatabaseProvider(context.applicationContext)
        }

        bind<DefaultHttpDataSource.Factory>(PREFETCH_DATASOURCE_FACTORY) with singleton {
            buildHttpDataSource()
        }

        // Resolving this binding is what creates the shared SimpleCache.
        bind<CacheDataSource.Factory>(PREFETCH_CACHE_DATA_SOURCE) with singleton {
            buildPrefetchCacheDataSourceFactory(
                prefetchDirectoryFile = instance(PREFETCH_STORAGE_DIR),
                prefetchCacheEvictor = instance(PREFETCH_CACHE_EVICTOR),
                databaseProvider = instance(PREFETCH_EXOPLAYER_DB),
                prefetchDataSourceFactory = instance(PREFETCH_DATASOURCE_FACTORY)
            )
        }

        bind<ExecutorService>(PREFETCH_EXECUTOR) with singleton {
            Executors.newFixedThreadPool(PREFETCH_EXECUTOR_THREAD_COUNT)
        }

        bind<PrefetchManager>() with singleton {
            // The manager receives the whole container and resolves its own dependencies from it.
            PrefetchManagerImpl(di)
        }

        // A factory binding builds a new component for each args value, while every component
        // shares the singleton manager.
        bind<PrefetchingComponentImpl>() with factory { args: PrefetchingComponentArgs ->
            PrefetchingComponentImpl(
                args.playoutResponse,
                args.bookmarkMs,
                args.cacheDurationFromBookmarkMs,
                instance<PrefetchManager>()
            )
        }
    }
}
