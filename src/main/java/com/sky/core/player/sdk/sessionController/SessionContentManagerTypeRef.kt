package com.sky.core.player.sdk.sessionController

import org.kodein.type.TypeToken
import org.kodein.type.generic

/**
 * A Kodein TypeToken for SessionContentManager, delegating to generic() with that type.
 */
internal class SessionContentManagerTypeRef : TypeToken<SessionContentManager> by generic<SessionContentManager>()
