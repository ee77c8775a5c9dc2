/*
 * Registers download-related bindings on a Kodein DI builder, passing the held Android context to
 * the binding creators. Most bindings are synchronized singletons, OfflineLicenseManager is built
 * anew on each retrieval, and StatFs is built from an argument.
 */
package com.sky.core.player.sdk.di

import android.content.Context
import android.os.StatFs
import com.comcast.helio.offline.DownloadTracker
import com.comcast.helio.offline.OfflineLicenseManager
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.sky.core.player.sdk.downloads.DownloadUtil
import java.io.File
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.factory
import org.kodein.di.provider
import org.kodein.di.singleton

/**
 * Declares download-related bindings.
 */
class DownloadModuleBindings(
    private val context: Context,
) : (DI.Builder) -> Unit {

    /**
     * Lets an instance serve as a builder block.
     */
    override fun invoke(builder: DI.Builder) = builder.declareBindings()

    fun DI.Builder.declareBindings() {
        // Retrieving this File needs the "downloads" tag, and sync makes concurrent first
        // retrievals share one instance.
        bind<File>(tag = "downloads") with singleton(sync = true, creator = DownloadDirectoryBinding(context))

        bind<DownloadTracker>() with singleton(sync = true, creator = DownloadTrackerBinding(context))

        bind<DownloadUtil>() with singleton(sync = true, creator = DownloadUtilBinding)

        // A provider means each retrieval creates a fresh instance.
        bind<OfflineLicenseManager>() with provider(OfflineLicenseManagerBinding(context))

        // Consumers must request the "download_storage_cache" tag to get this factory.
        bind<CacheDataSource.Factory>(tag = "download_storage_cache") with singleton(sync = true, creator = CacheDataSourceFactoryBinding(context))

        // A StatFs is created per requested directory.
        bind<StatFs>() with factory(StatFsFactoryBinding)
    }
}
