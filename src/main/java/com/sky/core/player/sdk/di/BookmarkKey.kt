/*
 * Kodein type token for BookmarkManager, built by delegating to generic<BookmarkManager>() in
 * full.
 */
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.bookmark.BookmarkManager
import org.kodein.type.TypeToken
import org.kodein.type.generic

class BookmarkKey : TypeToken<BookmarkManager> by generic<BookmarkManager>()
