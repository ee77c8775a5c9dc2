package com.sky.core.player.sdk.di

import android.net.Uri
import org.kodein.di.bindings.BindingDI

/**
 * Factory binding body that parses a URI string into a [Uri] instance.
 */
internal class UriParseFactory : (BindingDI<Any>, String) -> Uri {
    /**
     * Uri.parse does not validate its input, so a malformed string yields a Uri instead of
     * throwing.
     */
    override fun invoke(di: BindingDI<Any>, uriString: String): Uri = Uri.parse(uriString)

    companion object {
        val instance: UriParseFactory = UriParseFactory()
    }
}
