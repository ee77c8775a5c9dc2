package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.bookmark.BookmarkManager
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.singleton

/**
 * Binds the bookmark manager, built once per container on first use.
 */
internal object SingleBindings : (DI.Builder) -> Unit {

    override fun invoke(builder: DI.Builder) {
        builder.bind<BookmarkManager>() with builder.singleton(creator = BookmarkManagerProvider)
    }
}
