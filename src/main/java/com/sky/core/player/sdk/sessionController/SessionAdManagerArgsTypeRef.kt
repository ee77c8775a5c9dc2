package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.data.SessionAdManagerArgs
import org.kodein.type.TypeToken
import org.kodein.type.generic

/**
 * A Kodein TypeToken for SessionAdManagerArgs, built by delegating every token member to
 * generic().
 */
internal class SessionAdManagerArgsTypeRef : TypeToken<SessionAdManagerArgs> by generic<SessionAdManagerArgs>()
