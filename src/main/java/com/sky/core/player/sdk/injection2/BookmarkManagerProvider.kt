/*
 * Creates a BookmarkManager from the binding's DI container; SingleBindings registers it as a
 * singleton, so it runs once per container.
 */
package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.bookmark.BookmarkManager
import org.kodein.di.bindings.NoArgBindingDI

internal object BookmarkManagerProvider: (NoArgBindingDI<*>) -> BookmarkManager {

    override fun invoke(builder: NoArgBindingDI<*>): BookmarkManager {
        return BookmarkManager(
            builder.di
        )
    }
}
