package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.bookmark.BookmarkManager
import org.kodein.di.DI
import org.kodein.type.TypeToken
import org.kodein.type.typeToken

/**
 * Binds the [BookmarkManager] as a synchronized singleton.
 */
internal object SingleBindings : (DI.b_2) -> Unit {

    override fun invoke(builder: DI.b_2) {
        val typeBinder = builder.a(
            typeToken(BookmarkManagerBindingTypeReference().superType) as TypeToken<BookmarkManager>,
            null,
            null
        )
        // The same builder is cast again to reach b() and a(). The singleton binding needs these
        // along with the result type and the provider.
        val scopeBuilder = builder as DI.a_2.b_2<Any>
        typeBinder.a(org.kodein.di.a.v(
            scopeBuilder.b(),
            scopeBuilder.a(),
            typeToken(BookmarkManagerTypeReference().superType) as TypeToken<BookmarkManager>,
            org.kodein.di.a.x.a_6,
            true,
            BookmarkManagerProvider
        ))
    }
}
