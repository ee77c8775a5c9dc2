package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.data.SessionItemWrapper
import org.kodein.type.TypeReference

/**
 * Captures SessionItemWrapper, as SessionItemWrapperToken does; both share one key.
 */
class SessionItemToken : TypeReference<SessionItemWrapper>()
