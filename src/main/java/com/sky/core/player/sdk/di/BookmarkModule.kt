package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.bookmark.BookmarkService
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.singleton

/**
 * Dependency injection module for bookmark services.
 *
 * Provides a singleton BookmarkService.
 */
class BookmarkModule : (DI.Builder) -> Unit {
    /**
     * Binds BookmarkService as a singleton built from the DI container.
     */
    override operator fun invoke(dependencyInjector: DI.Builder) {

// BookmarkService gets the whole container and resolves its own dependencies from it. It is built
// once, on first retrieval, and kept for the container's scope. sync = true prevents duplicate
// construction under concurrent access.
with(dependencyInjector) { bind<BookmarkService>() with singleton(sync = true) { BookmarkService(di) } }
    }
}
