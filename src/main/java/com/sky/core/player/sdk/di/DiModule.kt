package com.sky.core.player.sdk.di

import android.content.Context
import com.google.android.exoplayer2.database.DatabaseProvider
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.sky.core.player.sdk.util.SdkUtils
import java.io.File

/**
 * Storage and network pieces that the download service builds its download manager from.
 */
internal object DiModule {

    private const val DOWNLOAD_STORAGE_DIR = "downloads"

    private var databaseProvider: DatabaseProvider? = null

    /** Shared storage when the device has it, else internal storage. */
    fun downloadDirectory(context: Context): File =
        File(context.getExternalFilesDir(null) ?: context.filesDir, DOWNLOAD_STORAGE_DIR)

    /** One database for the process: the download index and the download cache share it. */
    @Synchronized
    fun downloadConfig(context: Context): DatabaseProvider =
        databaseProvider ?: StandaloneDatabaseProvider(context.applicationContext).also { databaseProvider = it }

    fun downloadBuilder(sdkUtils: SdkUtils): DefaultHttpDataSource.Factory =
        DefaultHttpDataSource.Factory().setUserAgent(sdkUtils.userAgent())
}
