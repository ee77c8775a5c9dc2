/*
 * Binds UrlEncoder as a Kodein singleton: the first retrieval creates a QueryEncoder, and later
 * retrievals from that container reuse it.
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.addon.common.util.QueryEncoder
import com.sky.core.player.addon.common.util.UrlEncoder
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.singleton

internal object UrlEncoderBindings : (DI.Builder) -> Unit by ({ builder: DI.Builder ->

    builder.bind<UrlEncoder>() with builder.singleton { QueryEncoder() }
})
