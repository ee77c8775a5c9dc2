package com.sky.core.player.sdk.sessionController

import org.kodein.type.TypeReference

/**
 * Subclassing keeps SessionAdManager as a runtime type argument despite erasure, for Kodein.
 */
internal class SessionAdManagerTypeRef : TypeReference<SessionAdManager>()
