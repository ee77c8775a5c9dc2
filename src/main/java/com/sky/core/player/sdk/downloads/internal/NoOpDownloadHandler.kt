/*
 * Supplies a DownloadHandler built on the given context that has neither a notifications handler
 * nor a requirements handler; both are null, so callers must cope with their absence.
 */
package com.sky.core.player.sdk.downloads.internal

import android.content.Context
import com.sky.core.player.sdk.downloads.DownloadHandler
import com.sky.core.player.sdk.downloads.DownloadNotificationsHandler
import com.sky.core.player.sdk.downloads.DownloadRequirementsHandler

public class NoOpDownloadHandler(context: Context) : DownloadHandler(context) {
    override val downloadNotificationsHandler: DownloadNotificationsHandler? = null

    override val downloadRequirementsHandler: DownloadRequirementsHandler? = null
}
