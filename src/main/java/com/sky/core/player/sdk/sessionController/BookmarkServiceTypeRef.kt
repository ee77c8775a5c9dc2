/*
 * Kodein type token for BookmarkService; the constructor is internal, so only this module can
 * create one.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.bookmark.BookmarkService

import org.kodein.type.TypeToken
import org.kodein.type.generic

@Suppress("unused")
class BookmarkServiceTypeRef internal constructor() : TypeToken<BookmarkService> by generic<BookmarkService>()
