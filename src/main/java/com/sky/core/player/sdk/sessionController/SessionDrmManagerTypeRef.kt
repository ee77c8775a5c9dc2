package com.sky.core.player.sdk.sessionController

import org.kodein.type.TypeToken
import org.kodein.type.generic

/**
 * A Kodein TypeToken for SessionDrmManager, delegating to generic() with that type.
 */
internal class SessionDrmManagerTypeRef : TypeToken<SessionDrmManager> by generic<SessionDrmManager>()
