package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.data.SessionContentManagerArgs
import org.kodein.type.TypeReference

/**
 * Subclassing keeps SessionContentManagerArgs as a runtime type argument despite erasure, for
 * Kodein.
 */
internal class SessionContentManagerArgsTypeRef : TypeReference<SessionContentManagerArgs>()
