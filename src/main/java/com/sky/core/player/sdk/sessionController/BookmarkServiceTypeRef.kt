package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.bookmark.BookmarkService

import org.kodein.type.TypeReference

/**
 * Kodein type token for BookmarkService, used as a binding key.
 */
@Suppress("unused")
class BookmarkServiceTypeRef internal constructor() : TypeReference<BookmarkService>()
