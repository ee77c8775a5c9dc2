package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.data.SessionContentManagerArgs
import org.kodein.type.TypeToken
import org.kodein.type.generic

/**
 * Supplies a Kodein TypeToken for SessionContentManagerArgs; every token member comes from the
 * reified generic() token.
 */
internal class SessionContentManagerArgsTypeRef : TypeToken<SessionContentManagerArgs> by generic<SessionContentManagerArgs>()
