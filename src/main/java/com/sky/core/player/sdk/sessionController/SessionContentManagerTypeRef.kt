package com.sky.core.player.sdk.sessionController

import org.kodein.type.TypeReference

/**
 * Subclassing keeps SessionContentManager as a runtime type argument despite erasure, for Kodein.
 */
internal class SessionContentManagerTypeRef : TypeReference<SessionContentManager>()
