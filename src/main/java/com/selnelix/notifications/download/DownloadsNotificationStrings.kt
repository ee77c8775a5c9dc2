/*
 * Resolves the resources for the downloads notification channel. The id comes from a string
 * resource, and the display name comes from an array resource passed through the ReactModules
 * localiser.
 */
package com.selnelix.notifications.download

import android.content.Context
import android.content.res.Resources
import com.selnelix.services.ReactModules
import de.sky.online.R

object DownloadsNotificationStrings {

    fun getNotificationId(context: Context): String {
        val resources = resourcesOf(context)
        return resources.getString(R.string.downloads_notification_id)
    }

    fun getChannelName(context: Context): CharSequence {
        val resources = resourcesOf(context)
        // The name is looked up through the localiser from an array resource, not read as a plain
        // string.
        return ReactModules.getLocaliser().getLabel(resources, R.array.system_notif_downloads_channel_name)
    }

    private fun resourcesOf(context: Context): Resources {
        return context.resources
    }
}
