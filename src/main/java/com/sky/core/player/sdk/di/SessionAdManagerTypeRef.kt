package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.sessionController.SessionAdManager
import org.kodein.type.TypeReference

/**
 * This is a typeRef holder for the [SessionAdManager] class.
 */
internal class SessionAdManagerTypeRef : TypeReference<SessionAdManager>()
