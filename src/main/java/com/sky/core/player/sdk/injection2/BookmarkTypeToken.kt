package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.bookmark.BookmarkManager
import org.kodein.type.TypeToken
import org.kodein.type.generic

/**
 * Delegating to generic() captures BookmarkManager as a full type token for Kodein lookups.
 */
@Suppress("unused")
class BookmarkTypeToken : TypeToken<BookmarkManager> by generic<BookmarkManager>()
