package com.sky.core.player.sdk.sessionController

/** No-op Unit callback; ignores the bookmark-set confirmation. */
internal val IgnoreUnitResult: (Unit) -> Unit = {}
