package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.sessionController.SessionContentManager
import org.kodein.type.TypeReference

/**
 * This is a typeRef holder for the [SessionContentManager] class.
 */
internal class SessionContentManagerTypeRef : TypeReference<SessionContentManager>()
