package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.bookmark.BookmarkManager

/**
 * The builder's c() value is cast to org.kodein.di.g; any other type throws ClassCastException.
 */
internal object BookmarkManagerProvider: (org.kodein.di.a.j<*>) -> BookmarkManager {

    override fun invoke(builder: org.kodein.di.a.j<*>): BookmarkManager {
        return BookmarkManager(
            builder.c() as org.kodein.di.g
        )
    }
}
