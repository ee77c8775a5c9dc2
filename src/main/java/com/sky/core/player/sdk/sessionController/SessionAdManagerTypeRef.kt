package com.sky.core.player.sdk.sessionController

import org.kodein.type.TypeToken
import org.kodein.type.generic

/**
 * A Kodein TypeToken for SessionAdManager, delegating to generic() with that type.
 */
internal class SessionAdManagerTypeRef : TypeToken<SessionAdManager> by generic<SessionAdManager>()
