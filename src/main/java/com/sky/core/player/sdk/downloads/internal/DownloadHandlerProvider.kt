package com.sky.core.player.sdk.downloads.internal

import android.content.Context
import android.content.pm.PackageManager
import com.sky.core.player.sdk.downloads.DownloadHandler

/**
 * Gives the app's [DownloadHandler], whose class the manifest names in a meta-data entry under
 * [DownloadHandler.NOTIFICATION_HANDLER_CLASS_MANIFEST_KEY]. Without that entry it gives a
 * [NoOpDownloadHandler].
 */
internal class DownloadHandlerProvider : (Context) -> DownloadHandler {

    override fun invoke(context: Context): DownloadHandler {
        val applicationInfo = context.packageManager
            .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        val handlerClassName = applicationInfo.metaData
            ?.getString(DownloadHandler.NOTIFICATION_HANDLER_CLASS_MANIFEST_KEY)
            ?: return NoOpDownloadHandler(context)
        // The named class must extend DownloadHandler and take the Context as its only argument.
        return Class.forName(handlerClassName)
            .getConstructor(Context::class.java)
            .newInstance(context) as DownloadHandler
    }
}
