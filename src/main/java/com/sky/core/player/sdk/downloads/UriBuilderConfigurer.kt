/*
 * Applies the manager's uriProvider to the given builder, then calls params, encoder and encode in
 * turn and discards the result.
 */
package com.sky.core.player.sdk.downloads

import android.net.Uri

/**
 * URI builder configuration lambda
 */
internal class UriBuilderConfigurer(
    private val impl: DownloadManagerImpl
) : (Uri.Builder) -> Unit {
    override fun invoke(builder: Uri.Builder) {
        impl.uriProvider(builder).params().encoder().encode()
    }
}
