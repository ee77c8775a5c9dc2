package com.sky.core.player.sdk.sessionController

/** No-op success handler for the [Completable] used by [SetCurrentPositionBookmark]. */
internal val BookmarkSuccessCallback: (Unit) -> Unit = {}
