package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.bookmark.BookmarkService
import org.kodein.di.DI
import org.kodein.di.bindings.Singleton
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.TypeReference
import org.kodein.type.typeToken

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
dependencyInjector.Bind(GenericJVMTypeTokenDelegate(
    typeToken(object : TypeReference<BookmarkService>() {}.superType) as JVMTypeToken<BookmarkService>,
    BookmarkService::class.java), null, null).with(Singleton(scope = dependencyInjector.scope, contextType = dependencyInjector.contextType, explicitContext = dependencyInjector.explicitContext, createdType = GenericJVMTypeTokenDelegate(
    typeToken(object : TypeReference<BookmarkService>() {}.superType) as JVMTypeToken<BookmarkService>,
    BookmarkService::class.java), refMaker = null, sync = true, creator = { BookmarkService(di) }))    }
}
