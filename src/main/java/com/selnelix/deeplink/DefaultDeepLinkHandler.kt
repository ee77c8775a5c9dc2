package com.selnelix.deeplink

import android.content.Context
import com.selnelix.data.model.DeepLinkData

/**
 * Fallback that DeepLinkHandlerFactory returns for any type it does not map.
 */
class DefaultDeepLinkHandler : BaseDeepLinkHandler() {
    // Unsupported deep link types are ignored.
    override fun navigate(context: Context, deepLinkData: DeepLinkData) {}
}
