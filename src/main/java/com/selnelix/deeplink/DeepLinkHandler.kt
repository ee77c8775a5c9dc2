/*
 * Handles parsed deep link data using an Android context.
 */
package com.selnelix.deeplink

import android.content.Context
import com.selnelix.data.model.DeepLinkData

interface DeepLinkHandler {
    fun handle(context: Context, deepLinkData: DeepLinkData)
}
