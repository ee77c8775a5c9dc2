package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.bookmark.BookmarkManager
import org.kodein.a.i

/**
 * Type argument is BookmarkManager; a separate class keeps this key's type distinct.
 */
class BookmarkKey : i<BookmarkManager>()
