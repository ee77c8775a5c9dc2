/*
 * A type token for BookmarkManager that delegates every TypeToken member to the generic token
 * Kodein builds.
 */
package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.bookmark.BookmarkManager
import org.kodein.type.TypeToken
import org.kodein.type.generic

class BookmarkTypeToken2 : TypeToken<BookmarkManager> by generic<BookmarkManager>()
