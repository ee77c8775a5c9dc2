package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.data.SessionAdManagerArgs
import org.kodein.type.TypeReference

/**
 * Subclassing keeps SessionAdManagerArgs as a runtime type argument despite erasure, for Kodein.
 */
internal class SessionAdManagerArgsTypeRef : TypeReference<SessionAdManagerArgs>()
