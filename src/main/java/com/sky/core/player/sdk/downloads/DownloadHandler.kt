package com.sky.core.player.sdk.downloads

import android.content.Context

/**
 *
 * This class allows clients to setup their own notifications and job handling routines.
 *
 * **NOTE:** A custom Notification builder object, will need to have its class path added to
 * the manifest file using [NOTIFICATION_HANDLER_CLASS_MANIFEST_KEY]  as the key.
 *
 */
abstract class DownloadHandler(context: Context) {
    companion object {
        const val NOTIFICATION_HANDLER_CLASS_MANIFEST_KEY = "com.sky.core.player.downloads.handler"
    }

    /**
     * Both handlers default to null, so a subclass overrides only the handler it customises and
     * leaves the other unset.
     */
    open val downloadNotificationsHandler: DownloadNotificationsHandler? = null
    open val downloadRequirementsHandler: DownloadRequirementsHandler? = null
}
